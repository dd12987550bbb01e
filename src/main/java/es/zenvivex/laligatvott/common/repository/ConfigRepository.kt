/*
 * Fetches remote app configuration and subscription settings and hands them to callers through
 * LiveData. fetchConfigUri is a two-step chain. ConfigUriCallback reads a "uri" field from the
 * first response and requests the encrypted configuration at that address. EncryptedConfigCallback
 * then applies it to the shared DspSettings and clears the factory's APIs.
 * getSubscriptionConfiguration serves a file-cached JSON copy when one exists and otherwise
 * downloads it, with SubscriptionConfigCallback writing the cache. Results are delivered with
 * postValue, so they reach observers asynchronously whatever thread the callback runs on.
 */
package es.zenvivex.laligatvott.common.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import es.zenvivex.laligatvott.common.cache.JsonFileCache
import es.zenvivex.laligatvott.common.core.di.AppViewModelFactory
import es.zenvivex.laligatvott.common.dsp.DspSettings
import es.zenvivex.laligatvott.common.models.dto.subscription.configuration.SubscriptionConfiguration
import es.zenvivex.laligatvott.common.retrofit.apis.AzureConfigApi
import java.io.IOException
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class ConfigRepository(
    private val cmViewModelFactory: AppViewModelFactory,
    private val azureConfigApi: AzureConfigApi,
    private val context: Context,
) {

    // region Public methods

    fun fetchConfigUri(configKey: String?): LiveData<Boolean?> {
        // Each call ends with a value on the LiveData: true after the configuration is applied,
        // false if the second request fails, and the existing settings' completeness if the first
        // request fails.
        val data = MutableLiveData<Boolean?>()
        val dspSettings = DspSettings.instance
        val call: Call<ResponseBody?> = azureConfigApi.getUri()
        val callback: Callback<ResponseBody?> = ConfigUriCallback(dspSettings, configKey, data)
        call.enqueue(callback)
        return data
    }

    fun getSubscriptionConfiguration(): LiveData<SubscriptionConfiguration?> {
        val data = MutableLiveData<SubscriptionConfiguration?>()
        val cache = JsonFileCache(context)
        // A non-empty cache entry is taken as the configuration and no request is made while it
        // exists.
        if (cache.readCache("subscriptions_config").isNotEmpty()) {
            val json: String = cache.readCache("subscriptions_config")
            data.postValue(Gson().fromJson(json, SubscriptionConfiguration::class.java))
        } else {
            // The request URL is read from DspSettings at the moment of the call.
            val call: Call<SubscriptionConfiguration?> =
                azureConfigApi.getSubscriptionsUrls(DspSettings.instance.subscriptionsConfigURL)
            call.enqueue(SubscriptionConfigCallback(cache, "subscriptions_config", data))
        }
        return data
    }

    // endregion

    // region Callbacks

    private inner class ConfigUriCallback(
        private val dspSettings: DspSettings,
        private val conKey: String?,
        private val data: MutableLiveData<Boolean?>,
    ) : Callback<ResponseBody?> {
        override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
            if (response.body() != null) {
                try {
                    // A body that is not valid JSON or has no "uri" string throws here and falls
                    // to the catch, which reports the current settings instead of starting the
                    // second request.
                    val serverResponse: JSONObject = JSONObject(response.body()!!.string())
                    val uri: String = serverResponse.getString("uri")
                    val configCall: Call<ResponseBody?> =
                        azureConfigApi.getEncryptedConfiguration(uri)
                    // As an inner class, the second callback shares this callback's settings, key
                    // and LiveData, so its outcome posts to the same LiveData the caller observes.
                    configCall.enqueue(EncryptedConfigCallback())
                } catch (e: Exception) {
                    emitSubscriptionState(data)
                    Timber.d(e)
                }
            } else {
                // An HTTP error still yields an answer: whether the existing settings are already
                // complete.
                emitSubscriptionState(data)
                try {
                    Timber.e("onResponse: %s", response.errorBody()!!.string())
                } catch (e: IOException) {
                    Timber.d(e)
                }
            }
        }

        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
            emitSubscriptionState(data)
            Timber.e("onResponse: %s", t.message)
        }

        // region Nested

        private inner class EncryptedConfigCallback() : Callback<ResponseBody?> {
            /**
             * Second step of fetchConfigUri: every branch below posts false except a fully
             * successful update, which posts true.
             */
            override fun onResponse(
                call: Call<ResponseBody?>,
                response: Response<ResponseBody?>,
            ) {
                if (response.body() != null) {
                    try {
                        val configJson: JSONObject = JSONObject(response.body()!!.string())
                        // conKey!! throws when fetchConfigUri got a null key; the catch below
                        // turns that, like any parse or update error, into false.
                        dspSettings.updateFromResponse(conKey!!, configJson)
                        data.postValue(true)
                        // The APIs are cleared only after the settings update succeeded and true
                        // was posted.
                        cmViewModelFactory.clearAllApis()
                    } catch (e: Exception) {
                        data.postValue(false)
                        Timber.d(e)
                    }
                } else {
                    data.postValue(false)
                    try {
                        Timber.e("onResponse: %s", response.errorBody()!!.string())
                    } catch (e: IOException) {
                        Timber.d(e)
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                data.postValue(false)
                Timber.e("onResponse: %s", t.message)
            }
        }
        // endregion
    }

    /**
     * Nested rather than inner: it needs only the cache, key and LiveData passed in.
     */
    private class SubscriptionConfigCallback(
        private val cache: JsonFileCache,
        private val cacheKey: String,
        private val data: MutableLiveData<SubscriptionConfiguration?>,
    ) : Callback<SubscriptionConfiguration?> {
        override fun onResponse(
            call: Call<SubscriptionConfiguration?>,
            response: Response<SubscriptionConfiguration?>,
        ) {
            if (response.body() != null) {
                try {
                    val config: SubscriptionConfiguration? = response.body()
                    // Only a successful response is written to the cache, so after a failed
                    // download the next call requests it again.
                    cache.writeCache(cacheKey, Gson().toJson(config))
                    data.postValue(config)
                } catch (e: Exception) {
                    // Failures post a default-constructed SubscriptionConfiguration instead of
                    // null, so observers of this callback get a non-null object.
                    data.postValue(SubscriptionConfiguration())
                    Timber.d(e)
                }
            } else {
                data.postValue(SubscriptionConfiguration())
                try {
                    Timber.e("onResponse: %s", response.errorBody()!!.string())
                } catch (e: IOException) {
                    Timber.d(e)
                }
            }
        }

        override fun onFailure(call: Call<SubscriptionConfiguration?>, t: Throwable) {
            data.postValue(SubscriptionConfiguration())
            Timber.e("onResponse: %s", t.message)
        }
    }

    // endregion

    // region Private methods

    private fun emitSubscriptionState(data: MutableLiveData<Boolean?>) {
        // Used when the URI lookup fails, so such a failure reads as true whenever DspSettings
        // already holds a complete configuration.
        val subscriptionFlag = DspSettings.instance.isConfigComplete()
        data.postValue(subscriptionFlag)
    }
    // endregion

}
