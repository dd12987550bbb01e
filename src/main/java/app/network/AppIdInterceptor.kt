/*
 * An OkHttp interceptor that adds an appId query parameter to each outgoing request. The value is
 * the Base64 encoding of DspSettings.clientId.
 */
package app.network

import android.util.Base64
import es.zenvivex.laligatvott.common.dsp.DspSettings
import okhttp3.Interceptor
import okhttp3.Response

class AppIdInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        var url = originalRequest.url()

        // An appId already set by the caller is left as it is and not added twice.
        if (url.queryParameter("appId") == null) {
            val appId = Base64.encodeToString(DspSettings.clientId.toByteArray(), 0)
            url = url.newBuilder().addQueryParameter("appId", appId).build()
        }

        // The request is rebuilt even when the URL did not change, so it keeps its original URL.
        val request = originalRequest.newBuilder().url(url).build()

        return chain.proceed(request)
    }

}
