package es.zenvivex.laligatvott.common.retrofit.apis

import es.zenvivex.laligatvott.common.models.dto.subscription.Product
import es.zenvivex.laligatvott.common.models.dto.subscription.UserSubscription
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

/** The subscriptions backend, relative to DspSettings.subscriptionBaseUrl. */
interface SubscriptionApi {

    @GET("products")
    fun getProduct(): Call<List<Product>>

    @GET("users/purchases")
    fun getPurchased(): Call<List<UserSubscription>>

    /** Answers the cToken as plain text; CTokenInterceptor leaves this path alone. */
    @GET("users/cToken")
    fun getCToken(@Header("Authorization") token: String): Call<ResponseBody>
}
