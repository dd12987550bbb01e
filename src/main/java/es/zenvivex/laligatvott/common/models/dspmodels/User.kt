/*
 * Room entity and Gson model of a DSP user, holding profile data plus either encrypted OAuth
 * tokens or guest credentials. Several string getters turn null into an empty string.
 * authorizationHeader decrypts encryptedAuthInfo through CryptoHelper and builds a Bearer header
 * from its access token; it falls back to the guest header when there is no encrypted data or
 * decryption fails. getCTokenOrEmpty uses the same decryption path.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import androidx.annotation.VisibleForTesting
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import es.zenvivex.laligatvott.common.utils.security.CryptoHelper
import es.zenvivex.laligatvott.common.utils.security.EncryptionException

import java.io.Serializable

/**
 * DSP User information
 *
 * @property encryptedAuthInfo encrypted authentication information of the user for the DSP product.
 */
@Entity
open class User : Serializable {

    /**
     * The getter turns null into an empty string, although the setter accepts null.
     */
    @Expose
    var groupId: String? = null
        get() = field ?: ""

    @SerializedName("IdUser")
    @Expose
    var idUser: String? = null
        get() = field ?: ""

    /**
     * Reads as 0 when unset.
     */
    @Expose
    var groupIdLastUpdate: Long? = null
        get() = field ?: 0L

    @SerializedName("AccountActivated")
    @Expose
    var accountActivated = false

    @SerializedName("Alias")
    @Expose
    var alias: String? = null

    @SerializedName("AvatarUrl")
    @Expose
    var avatarUrl: String? = null

    @SerializedName("HasAvatar")
    @Expose
    var hasAvatar = false

    @SerializedName("BirthDate")
    @Expose
    var birthDate: String? = null

    @SerializedName("ContactEmail")
    @Expose
    var contactEmail: String? = null

    @SerializedName("Country")
    @Expose
    var country: String? = null

    @SerializedName("EmailVerified")
    @Expose
    var emailVerified = false

    @SerializedName("Name")
    @Expose
    var name: String? = null
        get() = if (!field.isNullOrEmpty()) field!! else ""

    @SerializedName("Language")
    @Expose
    var language: String? = null
        get() = if (!field.isNullOrEmpty()) field!! else ""

    @SerializedName("NoSendDataToThirds")
    @Expose
    var noSendDataToThirds = false

    @SerializedName("NoSendInfoData")
    @Expose
    var noSendInfoData = false

    @SerializedName("SecondName")
    @Expose
    var secondName: String? = null

    @SerializedName("Surname")
    @Expose
    var surname: String? = null
        get() = if (!field.isNullOrEmpty()) field!! else ""

    /**
     * Whether this string is null sets the user's state: isGuest, hasEncryptedAuthInfo and
     * isSessionExpired all test it.
     */
    @SerializedName("encryptedAuthInfo")
    @Expose
    open var encryptedAuthInfo: String? = null

    /**
     * Gson reads this but never writes it; Room stores its columns inline in the user table, as it
     * does for guest.
     */
    @Expose(serialize = false)
    @Embedded
    var authInfo: AuthInfo? = null

    @Expose(serialize = false)
    @Embedded
    var guest: Guest? = null

    fun hasEncryptedAuthInfo(): Boolean = encryptedAuthInfo != null

    /**
     * A user with encrypted auth info is never reported expired. Otherwise the plain authInfo
     * refresh expiry decides, and a missing authInfo counts as not expired.
     */
    fun isSessionExpired(): Boolean = if (hasEncryptedAuthInfo()) {
        false
    } else {
        authInfo?.isRefreshTokenExpired() ?: false
    }

    val isGuest get() = encryptedAuthInfo == null

    @PrimaryKey
    var entityKeyUser: Long? = 1

    @VisibleForTesting
    @Throws(EncryptionException::class)
    fun getDecryptedAuthInfo(): AuthInfo? = CryptoHelper.instance
        .decryptAs(encryptedAuthInfo, AuthInfo::class.java)

    /**
     * @return The header needed for authorization (access token for GuestToken)
     */
    open val authorizationHeader: String get() {

        // A decryption failure is printed and leaves this null, so the guest header is returned.
        var decryptedAuthInfo: AuthInfo? = null
        try {
            decryptedAuthInfo = getDecryptedAuthInfo()
        } catch (e: EncryptionException) {
            e.printStackTrace()
        }

        // E.g. access token abc gives "Bearer abc"; with no guest either, the result is an empty
        // string.
        return if (hasEncryptedAuthInfo() && decryptedAuthInfo != null) {
            "Bearer ${decryptedAuthInfo.accessToken}"
        } else {
            guestAuthorizationHeader
        }
    }

    open fun getCTokenOrEmpty(): String {
        var decryptedAuthInfo: AuthInfo? = null
        try {
            decryptedAuthInfo = getDecryptedAuthInfo()
        } catch (e: EncryptionException) {
            e.printStackTrace()
        }

        // Empty when decryption failed or gave no result.
        return if (decryptedAuthInfo != null) decryptedAuthInfo.cToken else ""
    }

    val guestAuthorizationHeader: String
        get() = if (guest != null) guest!!.bearerToken
        else ""

    val guestId get() = guest?.idOrEmpty ?: ""
}
