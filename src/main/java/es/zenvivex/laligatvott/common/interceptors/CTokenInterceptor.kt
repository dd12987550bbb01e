/*
 * Stamps the fixed cToken as X-CToken on each request whose URL path does not contain
 * users/cToken; those pass through unchanged.
 */
package es.zenvivex.laligatvott.common.interceptors

import okhttp3.Interceptor
import okhttp3.Response

import java.io.IOException

/**
 * Interceptor for add X-CToken header to Requests
 **/
class CTokenInterceptor(private val cToken: String) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val path = request.url().uri().path
        return if (path.contains("users/cToken")) {
            chain.proceed(request)
        } else {
            // header() replaces any X-CToken the request already carries.
            chain.proceed(request.newBuilder()
                    .header("X-CToken", cToken)
                    .build())
        }
    }
}
