package es.zenvivex.laligatvott.common.models.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * With no constructor parameters, both fields stay null unless Gson fills them from JSON.
 */
class LoginSocialDto {
    @Expose
    @SerializedName("code")
    private val code: String? = null

    @Expose
    @SerializedName("network")
    private val network: String? = null
}
