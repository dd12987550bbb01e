/*
 * Keeps app settings in two SharedPreferences: one built by EncryptedPreferences and the app's
 * default preferences. Both fields are lateinit, so init must run before any other member, or the
 * first access throws UninitializedPropertyAccessException. The video counter lives only in the
 * default store, and the policy, social network, configuration and first-open flag live in the
 * EncryptedPreferences store. The session JSON is written to both stores but read back only from
 * the EncryptedPreferences one. The configuration goes through encodeParcelable and CryptoHelper
 * before it is stored as a string, and reading reverses those two steps.
 */
package es.zenvivex.laligatvott.common.helpers

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import es.zenvivex.laligatvott.common.enums.AuthPolicy
import es.zenvivex.laligatvott.common.enums.SocialNetwork
import es.zenvivex.laligatvott.common.dsp.Configuration
import es.zenvivex.laligatvott.common.telemetry.Session
import es.zenvivex.laligatvott.common.utils.security.CryptoHelper
import es.zenvivex.laligatvott.common.utils.security.EncryptionException
import secure.preferences.EncryptedPreferences

object AppPreferences {
    /**
     * Store built by EncryptedPreferences; every key except the video counter is read from here.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * The app's default SharedPreferences; holds the video counter and a second copy of the
     * session JSON.
     */
    private lateinit var sharedPreferencesDecoded: SharedPreferences

    private const val socialNetworkKey = "social_network"
    private const val videosPlayedKey = "videos_played"
    /**
     * Key of an earlier configuration entry; getConfiguration deletes it on every read.
     */
    private const val oldConfigurationKey = "app_configuration"
    private const val configurationKey = "app_configuration_parcel"
    private const val firstTimeOpenedKey = "first_time_opened"
    /**
     * The auth policy is read under this key, but nothing in this object writes it.
     */
    private const val policyKey = "p"
    private const val sessionDataKey = "sessionId"



    /**
     * apply returns the object itself, so calls can chain, as in
     * AppPreferences.init(app).getVideosPlayed(). Calling it again replaces both stores.
     */
    fun init(context: Application) = apply {
        sharedPreferences = EncryptedPreferences(context)
        sharedPreferencesDecoded = PreferenceManager.getDefaultSharedPreferences(context);
    }

    fun getVideosPlayed() = sharedPreferencesDecoded.getInt(videosPlayedKey, 0)

    /**
     * Starts from 0 when nothing is stored, so the first call stores 1. apply updates memory at
     * once and writes to disk later.
     */
    fun incrementVideosPlayed() {
        val videos =  sharedPreferencesDecoded.getInt(videosPlayedKey, 0)
        val editor = sharedPreferencesDecoded.edit()
        editor.putInt(videosPlayedKey, videos + 1)
        editor.apply()
    }

    fun getPolicy() : String? {
        return sharedPreferences.getString(policyKey,AuthPolicy.NONE.toString())
    }

    /**
     * A stored name is mapped by SocialNetwork.getSocialNetwork, and the !! throws if that lookup
     * gives null.
     */
    fun getSocialNetwork(): SocialNetwork {
        val socialNetworkPreference = readString(socialNetworkKey)

        val socialNetwork = if (socialNetworkPreference.isNotEmpty()) {
            SocialNetwork.getSocialNetwork(socialNetworkPreference)!!
        } else {
            // Nothing stored yet: derive it from the saved auth policy and keep it
            val networkFromPolicy = getSocialNetworkFromPolicy()
            // After this save, later calls take the first branch and no longer look at the policy.
            saveSocialNetwork(networkFromPolicy)
            networkFromPolicy
        }
        return socialNetwork
    }

    /**
     * Exact string match against two policy names; anything else, including the NONE default,
     * yields MAIL.
     */
    private fun getSocialNetworkFromPolicy(): SocialNetwork {
        val policy = getPolicy()

        val network: SocialNetwork = if (AuthPolicy.B2C_1A_SignUpSignIn_FB_NL.toString() == policy) {
            SocialNetwork.FACEBOOK
        } else if (AuthPolicy.B2C_1A_SignUpSignIn_GL_NL.toString() == policy) {
            SocialNetwork.GOOGLE
        } else {
            SocialNetwork.MAIL
        }
        return network
    }

    /**
     * A null session is serialized by Gson as the JSON text null, which getSession turns back into
     * null.
     */
    fun saveSession(sessionData: Session?) {
        val editor = sharedPreferences.edit()

        val json: String = Gson().toJson(sessionData)

        editor.putString(sessionDataKey, json)
        editor.apply()

        val defaultEditor = sharedPreferencesDecoded.edit()
        defaultEditor.putString(sessionDataKey, json)
        defaultEditor.apply()
    }

    fun getSession() : Session? {
        // A missing key gives null here, and Gson is not called.
        val json: String? = sharedPreferences.getString(sessionDataKey, null)
        return  json?.let { Gson().fromJson(json , Session::class.java)}
    }

    @Throws(EncryptionException::class)
    fun saveConfiguration(configuration: Configuration) {
        // If encodeParcelable fails it returns null, and that null is passed to encrypt unchanged.
        val decodeConfiguration: String? = encodeParcelable(configuration)
        writeString(configurationKey, CryptoHelper.instance.encrypt(decodeConfiguration))
    }

    fun saveSocialNetwork(socialNetworks: SocialNetwork) {
        writeString(socialNetworkKey, socialNetworks.toString())
    }

    @Throws(EncryptionException::class)
    fun getConfiguration(): Configuration? {
        removeKey(oldConfigurationKey)
        val encodedConfiguration = readString(configurationKey)
        // An absent key reads as "", so it returns null. decodeSerializable also gives null when
        // decoding fails.
        return if (encodedConfiguration.isEmpty()) {
            null
        } else {
            decodeSerializable(CryptoHelper.instance.decrypt(encodedConfiguration))
        }
    }

    var isFirstTimeOpened: Boolean
        // Reports true until a value is stored.
        get() = sharedPreferences.getBoolean(firstTimeOpenedKey, true)
        set(value) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(firstTimeOpenedKey, value)
        editor.apply()
    }

    private fun writeString(key: String, value: String?) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    /**
     * A missing key yields the "" default, so the !! only removes the nullable type.
     */
    private fun readString(key: String) = sharedPreferences.getString(key, "")!!

    private fun removeKey(key: String) {
        val editor = sharedPreferences.edit()
        editor.remove(key)
        editor.apply()
    }
}
