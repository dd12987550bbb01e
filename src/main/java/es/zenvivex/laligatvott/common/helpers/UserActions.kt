/*
 * Sends a user action to the DSP backend and builds the terms or privacy URL. sendUserAction
 * builds a UserAction from the action string, DspSettings.clientId and the subscription state. It
 * takes the API from the application's view model factory, picks the guest or the regular
 * endpoint, and enqueues the call asynchronously through UserActionCallback with no listener, so
 * the outcome is only logged. getTermsUrl works on its own from DspSettings.backendUrl and the
 * supported language.
 */
package es.zenvivex.laligatvott.common.helpers

import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.dsp.DspSettings
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.models.dspmodels.UserAction
import es.zenvivex.laligatvott.common.retrofit.apis.DSPApi
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

object UserActions {

    interface ResponseListener {
        fun onResult(response: Response<ResponseBody>)
    }

    /**
     * A null listener means the response is only logged and nobody else is told.
     */
    private fun enqueue(call: Call<ResponseBody>, listener: ResponseListener?) {
        call.enqueue(UserActionCallback(listener))
    }

    @JvmStatic
    fun sendUserAction(user: User?, userActionString: String, subscriptionState: String?) {
        if (user != null) {
            try {
                val productsCollection = DspSettings.clientId
                // A null subscriptionState throws here, and the catch below swallows that and any
                // other failure, so nothing is sent and nothing reaches the caller.
                val action = UserAction(userActionString, productsCollection, subscriptionState!!)
                val api: DSPApi = LaLigaApplication.instance.ottViewModelFactory.api()
                var call = api.setNotificationUserAction(user.authorizationHeader, action)
                // For guests the regular call is replaced by the guest endpoint, which also takes
                // guestId. Only the call left in call is enqueued.
                if (user.isGuest) {
                    call = api.setNotificationUserActionForGuest(user.authorizationHeader, user.guestId, action)
                }
                enqueue(call, null)
                Timber.d("UserAction sent: setConsentNotification: $userActionString")
            } catch (t: Throwable) {
                // do nothing
            }
        }
    }

    class UserActionCallback(private val listener: ResponseListener?) : Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            val s = t.message.orEmpty()
            Timber.d("onFailure: " + s.toLowerCase())
        }

        /**
         * Reading errorBody with string() can throw IOException, which is only logged. The
         * listener is still called afterwards in every case.
         */
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            try {
                val errorBody = response.errorBody()
                if (errorBody != null) {
                    Timber.d("onResponse: error " + errorBody.string())
                } else {
                    Timber.d("onResponse: OK " + response.message())
                }
            } catch (e: IOException) {
                Timber.e(e)
            }
            listener?.onResult(response)
        }
    }

    fun getTermsUrl(type: String): String {
        // An empty backend URL counts as none, so the fixed public pages are used, with the
        // privacy type matched case-insensitively. Otherwise the type, supportedLanguage ("es" or
        // "en") and platform AndroidTV are appended as query parameters.
        val backendUrl = if (DspSettings.backendUrl.isEmpty()) null else DspSettings.backendUrl
        return if (backendUrl == null) {
            if (type.equals(app.legal.LegalDocumentType.PRIVACY.toString(), ignoreCase = true)) "https://www.kickoffstream.example/help/privacy-policy/true" else "https://www.kickoffstream.example/help/terms-and-conditions"
        } else backendUrl + "/api/v1/terms-policies?type=" + type + "&language=" + supportedLanguage + "&platform=AndroidTV"
    }
}
