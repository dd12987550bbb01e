package es.zenvivex.laligatvott.common.retrofit.apis

import es.zenvivex.laligatvott.common.models.dto.subscription.configuration.SubscriptionConfiguration
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The remote configuration. getUri is relative to the bootstrap URL; it answers {"uri": …}, the
 * absolute address of the encrypted configuration ({"data": <base64 JSON>}).
 */
interface AzureConfigApi {

    @GET("config/uri")
    fun getUri(): Call<ResponseBody?>

    @GET
    fun getEncryptedConfiguration(@Url uri: String): Call<ResponseBody?>

    @GET
    fun getSubscriptionsUrls(@Url url: String): Call<SubscriptionConfiguration?>
}
