/*
 * Sets the constructor's fixed value, used verbatim, as Authorization only on requests whose
 * Authorization header is missing or empty, so a value already present is kept.
 */
package es.zenvivex.laligatvott.common.interceptors

import okhttp3.Interceptor
import okhttp3.Response

import java.io.IOException

/**
 * Interceptor for add Authorization header to Requests
 **/
class AuthorizationInterceptor(private val authorizationToken: String) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        if (chain.request().headers().get("Authorization").isNullOrEmpty()) {
            request.header("Authorization", authorizationToken)
        }
        return chain.proceed(request.build())
    }
}
