/*
 * Gets a TV login code and then polls the server until login info for that code arrives. The
 * single pollTimer field is shared by pollLoginInfo and cancelPolling, so a new poll stops the
 * previous one, and every stop path goes through cancelPolling. Results reach callers through
 * LiveData posted from timer or callback threads.
 */
package es.zenvivex.laligatvott.common.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatvott.common.models.entities.InfoLoginTv
import es.zenvivex.laligatvott.common.retrofit.apis.AzureApi
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class LoginCodeRepository(private val azureApi: AzureApi) {
    private var pollTimer: Timer? = null

    fun cancelPolling() {
        // Timer.cancel may be called repeatedly; the field keeps the cancelled timer until the
        // next poll replaces it.
        pollTimer?.cancel()
    }

    fun requestLoginCode(): LiveData<String> {
        val data = MutableLiveData<String>()
        val loginCodeCallback = LoginCodeCallback(data)
        azureApi.getTVLoginCode().enqueue(loginCodeCallback)
        return data
    }

    fun pollLoginInfo(code: String): LiveData<InfoLoginTv> {
        val data = MutableLiveData<InfoLoginTv>()
        // A running timer is cancelled before it is replaced, so only one timer polls.
        cancelPolling()
        pollTimer = Timer()
        // The first poll runs 6000 ms after scheduling and then every 5000 ms; with the 600000 ms
        // limit the last request goes out near 596000 ms and the run near 601000 ms cancels, about
        // 119 requests in all.
        pollTimer!!.scheduleAtFixedRate(object : TimerTask() {

            private val startTime = System.currentTimeMillis()
            private val timeoutMillis: Long = 600000

            override fun run() {
                if (System.currentTimeMillis() - startTime> timeoutMillis) {
                    cancelPolling()
                } else {
                    azureApi.getTVLoginInfo(code).enqueue(object : Callback<InfoLoginTv> {

                        override fun onFailure(call: Call<InfoLoginTv>, t: Throwable) {
                            cancelPolling()
                        }

                        override fun onResponse(call: Call<InfoLoginTv>, response: Response<InfoLoginTv>) {
                            // A response counts only when its body has non-empty info; an empty or
                            // missing body leaves the timer running for the next tick, while a
                            // network failure stops polling.
                            response.body()?.run {
                                Timber.d(this.toString())
                                if(!this.info.isNullOrEmpty()){
                                    data.postValue(this)
                                    cancelPolling()
                                }
                            }
                        }
                    })
                }
            }

        }, 6000, 5000)
        return data
    }


    /**
     * Every failure path, whether network error, missing body, no "code" key or unreadable JSON,
     * posts an empty string, so observers always receive exactly one value per request.
     */
    class LoginCodeCallback internal constructor(private val data: MutableLiveData<String>) : Callback<ResponseBody> {

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            Timber.e(t)
            data.postValue("")
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (response.body() != null) {
                try {
                    val jsonObject = JSONObject(response.body()!!.string())
                    if (jsonObject.has("code")) data.postValue(jsonObject.getString("code"))
                    else {
                        data.postValue("")
                    }
                } catch (e: JSONException) {
                    data.postValue("")
                    Timber.e(e)
                } catch (e: IOException) {
                    data.postValue("")
                    Timber.e(e)

                }
            }else data.postValue("")
        }
    }
}
