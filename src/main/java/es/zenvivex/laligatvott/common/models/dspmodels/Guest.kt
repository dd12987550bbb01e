/*
 * Serializable guest session holding an access token, its expiry and an id. Its helpers prefix the
 * token with Bearer for headers.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Information of a guest in the dsp products
 */
class Guest : Serializable {
    @SerializedName("access_token")
    @Expose
    var token = ""

    @SerializedName("expires_on")
    @Expose
    var expires = 0L

    @Expose
    var id: String? = null

    @PrimaryKey
    var entityKeyGuest: Long = 1

    val bearerToken: String get() = "Bearer $token"

    /**
     * Null and empty ids both give an empty string.
     */
    val idOrEmpty: String get() = if (!id.isNullOrEmpty()) id!! else ""
}
