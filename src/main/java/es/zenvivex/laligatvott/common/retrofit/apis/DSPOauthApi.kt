/*
 * Declares the token-refresh call to the OAuth2 endpoint. The endpoint is found under a tenant
 * path and a policy query.
 */
package es.zenvivex.laligatvott.common.retrofit.apis

import es.zenvivex.laligatvott.common.models.dspmodels.AuthInfo
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The OAuth2 token endpoint, relative to DspSettings.dspOauthBaseUrl. */
interface DSPOauthApi {

    @FormUrlEncoded
    @POST("{tenant}/oauth2/v2.0/token")
    fun refreshToken(
        @Path("tenant") tenant: String,
        @Query("p") policy: String,
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("scope") scope: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("refresh_token") refreshToken: String,
        @Field("response_type") responseType: String,
    ): Call<AuthInfo>
}
