/*
 * Request body holding a username and password; the private fields have no getters, so only Gson's
 * field serialization reads them.
 */
package es.zenvivex.laligatvott.common.models.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginEmailDto(
    @Expose
    @SerializedName("username")
    private val username: String,
    @Expose
    @SerializedName("password")
    private val password: String
)
