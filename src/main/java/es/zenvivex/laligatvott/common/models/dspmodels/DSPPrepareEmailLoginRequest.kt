/*
 * Gson request body for preparing an email login, with private email and password fields.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DSPPrepareEmailLoginRequest {
    @SerializedName("Email")
    @Expose
    private var email: String? = null

    @SerializedName("Password")
    @Expose
    private var password: String? = null
}
