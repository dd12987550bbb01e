/*
 * Holds DSP OAuth tokens as a Room entity that Gson also reads and writes under the serialized
 * names. Expiry fields are epoch seconds: once expiresIn and refreshTokenExpiresIn are set,
 * computeExpiresOn and computeRefreshTokenExpiresOn turn them into absolute times, and
 * isRefreshTokenExpired compares the refresh time with the clock.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import androidx.room.Entity
import androidx.room.Ignore

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * DSP OAuth information to stay authenticated to the product DSP.
 */
@Entity
class AuthInfo @Ignore constructor() : Serializable {

    constructor(accessToken: String?, refreshToken: String?) : this() {
        this.accessToken = accessToken
        this.refreshToken = refreshToken
    }

    @SerializedName("access_token")
    @Expose
    var accessToken: String? = null
        private set

    @SerializedName("refresh_token")
    @Expose
    var refreshToken: String? = null
        private set

    @SerializedName("token_type")
    @Expose
    var tokenType = "Bearer"

    @SerializedName("id_token")
    @Expose
    var idToken: String = "1"

    /**
     * Access token lifetime in seconds; 86400 is one day.
     */
    @SerializedName("expires_in")
    @Expose
    var expiresIn: Long = 86400

    @SerializedName("expires_on")
    @Expose
    var expiresOn: Long = 0

    @SerializedName("refresh_token_expires_in")
    @Expose
    var refreshTokenExpiresIn: Long = 0

    @SerializedName("refresh_token_expires_on")
    @Expose
    var refreshTokenExpiresOn: Long = 0

    @SerializedName("resource")
    @Expose
    var resource: String? = null

    @SerializedName("cToken")
    @Expose
    var cToken: String = ""

    var policy: String? = null

    /**
     * Zero means no refresh expiry is known, so the token counts as valid; e.g. 1000 against a
     * clock at 1001 seconds gives true.
     */
    fun isRefreshTokenExpired(): Boolean {
        if (refreshTokenExpiresOn == 0L) {
            return false
        }
        return refreshTokenExpiresOn < System.currentTimeMillis() / 1000
    }

    /**
     * Sets [expiresOn] to the current time plus [expiresIn], in seconds.
     */
    fun computeExpiresOn() {
        expiresOn = System.currentTimeMillis() / 1000 + expiresIn
    }

    fun computeRefreshTokenExpiresOn() {
        // A zero lifetime leaves refreshTokenExpiresOn unchanged, so at its default 0
        // isRefreshTokenExpired keeps returning false.
        if (refreshTokenExpiresIn != 0L) {
            refreshTokenExpiresOn = System.currentTimeMillis() / 1000 + refreshTokenExpiresIn
        }
    }
}
