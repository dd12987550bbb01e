/*
 * Reads a social network out of a dot-separated token and saves it through AppPreferences. It
 * decodes the token's second part from URL-safe Base64 as UTF-8 JSON, then maps its "idp" value to
 * a SocialNetwork. The work runs on a new thread, so AppPreferences must already be initialised.
 */
package es.zenvivex.laligatvott.common.helpers

import android.util.Base64
import es.zenvivex.laligatvott.common.enums.SocialNetwork
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.json.JSONObject
import timber.log.Timber

class AuthToken(val token: String?) {

    /**
     * Returns "" when the token has fewer than two parts or decoding throws. For "a.b.c" it
     * decodes "b".
     */
    private fun parsePayload(s: String): String {
        try {
            val split = s.split(".")
            if (split.size > 1) {
                val payload = split[1]
                val jsonString: String = decodeBase64(payload)
                return jsonString
            }
        } catch (e: UnsupportedEncodingException) {
            Timber.d(e)
        } catch (e: Exception) {
            Timber.d(e)
        }
        return ""
    }

    @Throws(UnsupportedEncodingException::class)
    private fun decodeBase64(s: String): String {
        return String(Base64.decode(s, Base64.URL_SAFE), Charset.forName("UTF-8"))
    }

    /**
     * Returns at once and saves later on its own thread. A null token or empty payload saves
     * nothing.
     */
    fun fetchSocialNetwork() {
        Thread {
            token?.let {
                val payload: String = parsePayload(token)
                if (payload.isEmpty()) return@let
                val payloadJson = JSONObject(payload)
                val socialNetwork = if (payloadJson.has("idp")) {
                    // Values are compared with equals, so only exact matching strings pick a
                    // network. Any other value gives UNKNOW, and an absent key gives MAIL.
                    when (payloadJson["idp"]) {
                        "google.com" -> SocialNetwork.GOOGLE
                        "facebook.com" -> SocialNetwork.FACEBOOK
                        "apple.com" -> SocialNetwork.APPLE
                        else -> { SocialNetwork.UNKNOW}
                    }
                } else{
                    SocialNetwork.MAIL
                }
                AppPreferences.saveSocialNetwork(socialNetwork)
            }
        }.start()
    }
}
