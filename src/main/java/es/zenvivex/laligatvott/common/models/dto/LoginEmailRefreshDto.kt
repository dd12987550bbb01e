/*
 * Refresh request body; Gson writes the camelCase fields under the snake_case keys "client_id" and
 * "refresh_token".
 */
package es.zenvivex.laligatvott.common.models.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginEmailRefreshDto(
    @Expose
    @SerializedName("client_id")
    private val clientId: String,
    @Expose
    @SerializedName("refresh_token")
    private val refreshToken: String
)
