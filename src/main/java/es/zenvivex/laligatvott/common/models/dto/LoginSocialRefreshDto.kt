/*
 * Social refresh body; unlike LoginSocialDto, network and refreshToken are non-null, so every
 * caller must supply both.
 */
package es.zenvivex.laligatvott.common.models.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginSocialRefreshDto(
    @Expose
    @SerializedName("network")
    private val network: String,
    @Expose
    @SerializedName("refresh_token")
    private val refreshToken: String
)
