/*
 * Requests a cToken for an authenticated user through SubscriptionApi and hands the same AuthInfo
 * back through a callback once the call ends.
 */
package app.subscription

import es.zenvivex.laligatvott.common.models.dspmodels.AuthInfo
import es.zenvivex.laligatvott.common.retrofit.apis.SubscriptionApi
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

class SubscriptionClient(
    private val subscriptionApi: SubscriptionApi
) {

    fun fetchCToken(authInfo: AuthInfo, onCTokenReceived: (AuthInfo) -> Unit) {
        val authHeader = "Bearer ${authInfo.accessToken}"
        subscriptionApi.getCToken(authHeader).enqueue(CTokenCallback(authInfo, onCTokenReceived))
    }

    private class CTokenCallback(
        private val authInfo: AuthInfo,
        private val onCTokenReceived: (AuthInfo) -> Unit
    ) : Callback<ResponseBody> {

        /**
         * A network failure sets cToken to an empty string before the callback runs.
         */
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            authInfo.cToken = ""
            onCTokenReceived(authInfo)
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            var cToken = ""
            // On a successful response the body text becomes cToken; if reading it throws
            // IOException, cToken is set empty, and the finally block still runs the callback.
            if (response.isSuccessful && response.body() != null) {
                try {
                    cToken = response.body()!!.string()
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    authInfo.cToken = cToken
                    onCTokenReceived(authInfo)
                }
            } else {
                // An unsuccessful or bodiless response leaves cToken at whatever value authInfo
                // already had.
                onCTokenReceived(authInfo)
            }
        }
    }
}
