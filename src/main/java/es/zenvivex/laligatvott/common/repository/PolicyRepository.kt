/*
 * Loads the newest privacy policy's metadata and records the user's acceptance through DSPApi,
 * using the stored user's authorization header. loadPolicy runs PolicyMetadataLoader on a new
 * thread. The loader first asks for the latest version with a blocking call, then enqueues the
 * metadata request for that version and the current locale. Every outcome is written into one
 * ApiResult and posted once to the LiveData the caller holds. userDao is set in init through
 * initDao, so it is ready before any method runs.
 */
package es.zenvivex.laligatvott.common.repository

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatvott.common.dsp.DspSettings
import es.zenvivex.laligatvott.common.helpers.getLocaleTag
import es.zenvivex.laligatvott.common.models.dspmodels.UserDspAcceptLastPolicyRequest
import es.zenvivex.laligatvott.common.models.legalconditions.FullPolicyMetadata
import es.zenvivex.laligatvott.common.models.legalconditions.MinorMajor
import es.zenvivex.laligatvott.common.result.ApiResult
import es.zenvivex.laligatvott.common.retrofit.apis.DSPApi
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.room.dao.UserDao
import es.zenvivex.laligatvott.common.livedata.ApiError
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

open class PolicyRepository(context: Context, private val dspApi: DSPApi) {

    private lateinit var userDao: UserDao

    init {
        initDao(context)
    }

    fun loadPolicy(): LiveData<ApiResult<FullPolicyMetadata>> {
        val liveData = MutableLiveData<ApiResult<FullPolicyMetadata>>()
        val result = ApiResult<FullPolicyMetadata>()
        val policyMetadataTask: Runnable = PolicyMetadataLoader(result, liveData)
        Thread(policyMetadataTask).start()
        return liveData
    }

    @VisibleForTesting
    fun fetchMinorMajor(): MinorMajor? {
        var remoteMajorMinor: MinorMajor? = MinorMajor()
        val user = userDao.getUser()
        try {
            remoteMajorMinor = dspApi.getMetadataLastVersionPolicy(
                    user!!.authorizationHeader,
                    DspSettings.legalConditionsClientId,
                    "PrivacyPolicy").execute().body()
        } catch (e: IOException) {
            Timber.e(e)
        }

        return remoteMajorMinor
    }


    internal inner class PolicyMetadataLoader(
            private val result: ApiResult<FullPolicyMetadata>,
            private val liveData: MutableLiveData<ApiResult<FullPolicyMetadata>>) : Runnable {

        override fun run() {
            val user = userDao.getUser()
            val localeCode = getLocaleTag()
            val majorMinor = fetchMinorMajor()
            if (majorMinor != null && majorMinor.hasVersion()) {
                // Version numbers are sent as strings, so major 2 and minor 1 become "2" and "1".
                // The document name appends the locale tag, so a tag "en" asks for
                // "PrivacyPolicy_en".
                dspApi.getMetadataForPolicyVersion(user!!.authorizationHeader, DspSettings.legalConditionsClientId,
                        majorMinor.major.toString(), majorMinor.minor.toString(), "PrivacyPolicy_$localeCode").enqueue(PolicyMetadataCallback())
            } else {
                val error = ApiError()
                error.message = "MinorMajor error"
                result.status = error
                liveData.postValue(result)
            }
        }

        inner class PolicyMetadataCallback : Callback<FullPolicyMetadata> {
            override fun onFailure(call: Call<FullPolicyMetadata>, t: Throwable) {
                result.error = t
                liveData.postValue(result)
            }

            override fun onResponse(call: Call<FullPolicyMetadata>, response: Response<FullPolicyMetadata>) {
                // An error body marks the result with an ApiError carrying the code and the body;
                // otherwise data is the body. Either way the same result object is posted once.
                if (response.errorBody() == null) {
                    result.data = response.body()
                } else {
                    val error = ApiError()
                    error.body = response.errorBody()
                    error.code = response.code()
                    result.status = error
                }
                liveData.postValue(result)
            }
        }
    }

    /**
     * Open, so a subclass can supply the dao; it runs from init, before any subclass properties
     * are initialized, so an override must not depend on them.
     */
    open protected fun initDao(context: Context) {
        userDao = AppDatabase.getDatabase(context)!!.userDao!!
    }

    fun acceptPolicy(policyId: String?, version: String?) {
        val user = userDao.getUser()
        val request = UserDspAcceptLastPolicyRequest(policyId!!, version!!)
        // policyId and version must not be null. The guest request is built first and replaced for
        // a non-guest user; Retrofit sends nothing until enqueue, so only one request is made.
        var call: Call<ResponseBody> = dspApi.guestAcceptCurrentPolicy(
                user!!.authorizationHeader, user.guestId, DspSettings.clientId, "PrivacyPolicy", request)
        if (!user.isGuest) {
            call = dspApi.userAceptCurrentPolicy(user.authorizationHeader, DspSettings.clientId, "PrivacyPolicy", request)
        }
        call.enqueue(PolicyAcceptCallback())
    }

    /**
     * The outcome is only passed to Timber. The caller gets no result and nothing is retried.
     */
    internal class PolicyAcceptCallback : Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            Timber.e("Set legal conditions: %s", t.message)
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            Timber.d("onResponse: %s", response.code())
        }
    }
}
