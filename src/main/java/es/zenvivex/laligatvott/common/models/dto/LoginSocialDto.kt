/*
 * Social login body with a code and a network, both nullable; by default Gson leaves out null
 * fields.
 */
package es.zenvivex.laligatvott.common.models.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginSocialDto(
    @Expose
    @SerializedName("code")
    private val code: String?,

    @Expose
    @SerializedName("network")
    private val network: String?
)
