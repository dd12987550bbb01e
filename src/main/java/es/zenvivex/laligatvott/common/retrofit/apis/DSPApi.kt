/*
 * Retrofit description of a profile service covering guest creation, device registration,
 * consents, countries, fan profile, settings and policy acceptance. Most methods take the
 * Authorization value explicitly as tokenDSP, so callers supply it on each request. Routes have no
 * leading slash and resolve relative to the base URL path. Many operations come in pairs: one on
 * fan/me and one on guests/{idGuest} for a guest. Observable methods need an RxJava 2 adapter,
 * while Call methods run when executed or enqueued.
 */
package es.zenvivex.laligatvott.common.retrofit.apis

import io.reactivex.Observable

import es.zenvivex.laligatvott.common.models.dspmodels.DSPCountry
import es.zenvivex.laligatvott.common.models.dspmodels.DSPSettingDto
import es.zenvivex.laligatvott.common.models.dspmodels.LanguageSettingsSelected
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.models.dspmodels.UserAction
import es.zenvivex.laligatvott.common.models.dspmodels.UserDspAcceptLastPolicyRequest
import es.zenvivex.laligatvott.common.models.dspmodels.UserDspRegisterByEmailRequest
import es.zenvivex.laligatvott.common.models.dspmodels.UserDspResetPasswordRequest
import es.zenvivex.laligatvott.common.models.legalconditions.FullPolicyMetadata
import es.zenvivex.laligatvott.common.models.legalconditions.LastAcceptedPolicy
import es.zenvivex.laligatvott.common.models.legalconditions.MinorMajor
import es.zenvivex.laligatvott.common.models.user.Consent
import es.zenvivex.laligatvott.common.models.user.ConsentStatus

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface DSPApi {

    /**
     * Same POST route as createGuest; the only difference is that the idGuest query is absent. The
     * String result needs a converter that can read a plain string body.
     */
    @POST("api/v1/guests")
    @Headers("Content-Type: application/json")
    fun getGuestId(
        @Header("Authorization") tokenDSP: String,
        @Query("idClient") idClient: String,
        @Body languageSettingsSelected: LanguageSettingsSelected
    ): Call<String>

    /**
     * Here advertisingId fills the path segment after guests, and the language settings go in the
     * JSON body.
     */
    @PUT("api/v1/guests/{advertisingId}")
    @Headers("Content-Type: application/json")
    fun updateGuest(
        @Header("Authorization") tokenDSP: String,
        @Path("advertisingId") advertisingId: String,
        @Query("idClient") idClient: String,
        @Body languageSettingsSelected: LanguageSettingsSelected
    ): Call<String>

    @POST("api/v1/guests")
    @Headers("Content-Type: application/json")
    fun createGuest(
        @Header("Authorization") tokenDSP: String,
        @Query("idClient") idClient: String,
        @Query("idGuest") idGuest: String,
        @Body languageSettingsSelected: LanguageSettingsSelected
    ): Call<String>

    @POST("api/v1/guests/{idGuest}/Apps/{appId}/{deviceId}")
    @Headers("No-Authentication: true")
    @FormUrlEncoded
    fun guestToApp(
        @Header("Authorization") tokenDSP: String,
        @Path("idGuest") idGuest: String,
        @Path("appId") appId: String,
        @Path("deviceId") deviceId: String,
        @Field("EnablePushNotifications") enablePushNotifications: Boolean,
        @Field("Type") type: Int,
        @Field("PlatformVersion") platformVersion: String
    ): Call<ResponseBody>

    /**
     * Same form fields as guestToApp, but on the fan/me route, so no guest id appears in the path.
     */
    @POST("api/v1/fan/me/Apps/{appId}/{deviceId}")
    @Headers("No-Authentication: true")
    @FormUrlEncoded
    fun userToApp(
        @Header("Authorization") tokenDSP: String,
        @Path("appId") appId: String,
        @Path("deviceId") deviceId: String,
        @Field("EnablePushNotifications") enablePushNotifications: Boolean,
        @Field("Type") type: Int,
        @Field("PlatformVersion") platformVersion: String
    ): Call<ResponseBody>

    @POST("api/v1/useractions")
    fun setNotificationUserAction(
        @Header("Authorization") tokenDSP: String,
        @Body userAction: UserAction
    ): Call<ResponseBody>

    /**
     * Guest counterpart of setNotificationUserAction, with the guest id in the path.
     */
    @POST("api/v1/guests/{idGuest}/useractions")
    fun setNotificationUserActionForGuest(
        @Header("Authorization") tokenDSP: String,
        @Path("idGuest") idGuest: String,
        @Body userAction: UserAction
    ): Call<ResponseBody>

    @GET("api/v1/guests/{idGuest}")
    fun checkGuestConverted(
        @Header("Authorization") tokenDSP: String,
        @Path("idGuest") idGuest: String
    ): Call<ResponseBody>

    /**
     * Same route as getGlobalConsents; the only difference is the added clientId query.
     */
    @GET("api/v1/consents")
    fun getAppConsents(
        @Header("Authorization") tokenDSP: String,
        @Query("language") language: String,
        @Query("clientId") clientId: String
    ): Observable<List<Consent>>

    @GET("api/v1/consents")
    fun getGlobalConsents(
        @Header("Authorization") tokenDSP: String,
        @Query("language") language: String
    ): Observable<List<Consent>>

    /**
     * Returns the raw body, which the caller must read and close.
     */
    @GET("api/v1/consents/{idConsent}")
    fun getConsentById(
        @Header("Authorization") tokenDSP: String,
        @Path("idConsent") consentId: String,
        @Query("language") language: String
    ): Call<ResponseBody>

    @GET("api/v1/fan/me/consents")
    fun getConsentStatusByUser(
        @Header("Authorization") tokenDSP: String
    ): Call<List<ConsentStatus>>

    /**
     * Guest counterpart of getConsentStatusByUser, with the guest id in the path.
     */
    @GET("api/v1/guests/{idGuest}/consents")
    fun getConsentStatusByGuest(
        @Header("Authorization") tokenDSP: String,
        @Path("idGuest") idGuest: String
    ): Call<List<ConsentStatus>>

    /**
     * Sends the whole list as a JSON array. setConsentStatus below targets the identical route
     * with the same body type.
     */
    @POST("api/v1/fan/me/consents")
    @Headers("Content-Type: application/json")
    fun setConsentStatusByUser(
        @Header("Authorization") tokenDSP: String,
        @Body consentStatus: List<ConsentStatus>
    ): Call<ResponseBody>

    /**
     * Guest counterpart of setConsentStatusByUser, with the same JSON array body.
     */
    @POST("api/v1/guests/{idGuest}/consents")
    @Headers("Content-Type: application/json")
    fun setConsentStatusByGuest(
        @Header("Authorization") tokenDSP: String,
        @Path("idGuest") idGuest: String,
        @Body consentStatus: List<ConsentStatus>
    ): Call<ResponseBody>

    @POST("api/v1/fan/me/consents")
    @Headers("Content-Type: application/json")
    fun setConsentStatus(
        @Header("Authorization") tokenDSP: String,
        @Body consentStatus: List<ConsentStatus>
    ): Call<ResponseBody>

    @GET("api/v1/countries")
    fun getCountriesFromDSP(
        @Header("Authorization") tokenDSP: String,
        @Query("language") language: String
    ): Call<List<DSPCountry>>

    @GET("api/v1/fan/me")
    fun getDspUser(@Header("Authorization") tokenDSP: String): Call<User>

    /**
     * Returns an Observable, so the PUT is sent only on subscription.
     */
    @PUT("api/v1/fan/me")
    @Headers("Content-Type: application/json")
    fun updateUser(
        @Header("Authorization") tokenDSP: String,
        @Body userDspRequest: User
    ): Observable<ResponseBody>

    @GET("api/v1/fan/CheckAlias")
    fun getIfAliasIsAvailable(
        @Header("Authorization") tokenDSP: String,
        @Query("alias") alias: String
    ): Call<ResponseBody>

    /**
     * Version 2 route. The argument named clientId is sent under the query name source.
     */
    @POST("api/v2/fan/me")
    @Headers("Content-Type: application/json")
    fun registerDspUser(
        @Header("Authorization") tokenDSP: String,
        @Query("source") clientId: String,
        @Body userDspRegisterByEmailRequest: UserDspRegisterByEmailRequest
    ): Call<ResponseBody>

    /**
     * Here the Authorization argument is named token, and clientId is sent as the appId query.
     */
    @POST("api/v1/fan/me/EmailVerification")
    fun resendEmail(
        @Header("Authorization") token: String,
        @Query("appId") clientId: String
    ): Call<ResponseBody>

    /**
     * Takes no Authorization argument; the only header is the literal No-Authentication one, and
     * clientId goes in the query.
     */
    @POST("api/v2/fan/me/passreset")
    @Headers("No-Authentication: true")
    fun resetPassword(
        @Body userDspResetPasswordRequest: UserDspResetPasswordRequest,
        @Query("clientId") clientId: String
    ): Call<ResponseBody>

    /**
     * The GET, POST and PUT below share this route. The two writes send the setting as a single
     * form field, AppConfiguration, carrying the values string form-encoded.
     */
    @GET("api/v1/fan/me/configuration/Global/{idClient}/{setting}")
    fun getDSPSettingByRegisteredUser(
        @Header("Authorization") tokenDSP: String,
        @Path("idClient") clientId: String,
        @Path("setting") setting: String
    ): Observable<List<DSPSettingDto>>

    @FormUrlEncoded
    @POST("api/v1/fan/me/configuration/Global/{idClient}/{setting}")
    fun setDSPSettingByRegisteredUser(
        @Header("Authorization") tokenDSP: String,
        @Path("idClient") clientId: String,
        @Path("setting") setting: String,
        @Field("AppConfiguration") values: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @PUT("api/v1/fan/me/configuration/Global/{idClient}/{setting}")
    fun updateDSPSettingByRegisteredUser(
        @Header("Authorization") tokenDSP: String,
        @Path("idClient") clientId: String,
        @Path("setting") setting: String,
        @Field("AppConfiguration") values: String
    ): Call<ResponseBody>

    /**
     * The guest read uses the singular guest segment plus the Global level. The guest writes
     * further down use the singular segment without Global.
     */
    @GET("api/v1/guest/{idGuest}/configuration/Global/{idClient}/{setting}")
    fun getDSPSettingByGuest(
        @Header("Authorization") tokenDSP: String,
        @Path("idGuest") idGuest: String,
        @Path("idClient") clientId: String,
        @Path("setting") setting: String
    ): Observable<List<DSPSettingDto>>

    /**
     * Sends the form field Alias. Because it returns an Observable, the request starts on
     * subscription.
     */
    @FormUrlEncoded
    @PUT("api/v1/fan/me/updatealias")
    fun updateAlias(
        @Header("Authorization") tokenDSP: String,
        @Field("Alias") alias: String
    ): Observable<ResponseBody>

    @Multipart
    @PUT("api/v1/fan/me/Avatar")
    fun changeAvatar(
        @Header("Authorization") tokenDSP: String,
        @Part avatar: MultipartBody.Part
    ): Observable<ResponseBody>

    @FormUrlEncoded
    @PUT("api/v1/guest/{idGuest}/configuration/{idClient}/{setting}")
    fun updateDSPSettingByGuest(
        @Header("Authorization") tokenDSP: String,
        @Path("idGuest") idGuest: String,
        @Path("idClient") clientId: String,
        @Path("setting") setting: String,
        @Field("AppConfiguration") values: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("api/v1/guest/{idGuest}/configuration/{idClient}/{setting}")
    fun setDSPSettingByGuest(
        @Header("Authorization") tokenDSP: String,
        @Path("idGuest") idGuest: String,
        @Path("idClient") clientId: String,
        @Path("setting") setting: String,
        @Field("AppConfiguration") values: String
    ): Call<ResponseBody>

    /**
     * major and minor are strings placed as path segments; for example, major 2 and minor 1 give
     * resources/{appId}/2/1. resourceFileType travels as a query parameter.
     */
    @GET("api/v1/resources/{appId}/{major}/{minor}")
    fun getMetadataForPolicyVersion(
        @Header("Authorization") tokenDSP: String,
        @Path("appId") appId: String,
        @Path("major") major: String,
        @Path("minor") minor: String,
        @Query("resourceFileType") resourceFileType: String
    ): Call<FullPolicyMetadata>

    /**
     * Same resource route without version segments, returning a MinorMajor.
     */
    @GET("api/v1/resources/{appId}")
    fun getMetadataLastVersionPolicy(
        @Header("Authorization") tokenDSP: String,
        @Path("appId") appId: String,
        @Query("resourceFileType") resourceFileType: String
    ): Call<MinorMajor>

    @GET("api/v1/fan/me/policies")
    fun getLastPolicyAcceptedByUser(
        @Header("Authorization") tokenDSP: String,
        @Query("clientId") clientId: String,
        @Query("policyName") policyName: String,
    ): Call<LastAcceptedPolicy>

    @GET("api/v1/guests/{idGuest}/policies")
    fun getLastPolicyAcceptedByGuest(
        @Header("Authorization") tokenDSP: String,
        @Path("idGuest") idGuest: String,
        @Query("clientId") clientId: String,
        @Query("policyName") policyName: String,
    ): Call<LastAcceptedPolicy>

    /**
     * Takes no Authorization argument, unlike the other resource routes.
     */
    @GET("api/v1/resources/{appId}/currentversion/{major}")
    fun getCurrentPolicyVersion(
        @Path("appId") appId: String,
        @Path("major") major: String,
        @Query("resourceFileType") resourceFileType: String
    ): Call<ResponseBody>

    @POST("api/v1/fan/me/policies")
    fun userAceptCurrentPolicy(
        @Header("Authorization") tokenDSP: String,
        @Query("clientId") clientId: String,
        @Query("policyName") policyName: String,
        @Body userDspAcceptLastPolicyRequest: UserDspAcceptLastPolicyRequest
    ): Call<ResponseBody>

    /**
     * Guest counterpart of userAceptCurrentPolicy, with the same queries and body and the guest id
     * in the path.
     */
    @POST("api/v1/guests/{idGuest}/policies")
    fun guestAcceptCurrentPolicy(
        @Header("Authorization") tokenDSP: String,
        @Path("idGuest") idGuest: String,
        @Query("clientId") clientId: String,
        @Query("policyName") policyName: String,
        @Body userDspAcceptLastPolicyRequest: UserDspAcceptLastPolicyRequest
    ): Call<ResponseBody>

    /**
     * PUT with both ids as query parameters and the Authorization value bound as userToken.
     */
    @PUT("api/v1/fan/me/ConvertGuest")
    fun convertGuestToUser(
        @Query("idClient") idClient: String,
        @Query("idGuest") idGuest: String,
        @Header("Authorization") userToken: String
    ): Call<ResponseBody>
}
