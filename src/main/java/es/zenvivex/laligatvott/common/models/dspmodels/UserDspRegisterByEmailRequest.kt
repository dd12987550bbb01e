/*
 * Gson request body for registering by email with language, country, contact email and password;
 * both opt-out flags default to false and are sent as NoSendInfoData and NoSendDataToThirds.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserDspRegisterByEmailRequest(
    @SerializedName("Language")
    @Expose
    private var language: String?,

    @SerializedName("Country")
    @Expose
    private var country: String?,

    @SerializedName("ContactEmail")
    @Expose
    private var email: String?,

    @SerializedName("Password")
    @Expose
    private var password: String?,

    @SerializedName("NoSendInfoData")
    @Expose
    private var checkInfoData: Boolean = false,

    @SerializedName("NoSendDataToThirds")
    @Expose
    private var checkInfoDataToThirds: Boolean = false
)
