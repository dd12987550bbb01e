/*
 * Moves a user's plaintext auth info into the encrypted field and reports whether it did. It
 * changes only the passed object and stores nothing itself.
 */
package es.zenvivex.laligatvott.common.helpers

import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.utils.security.CryptoHelper
import es.zenvivex.laligatvott.common.utils.security.EncryptionException

/**
 * Encrypts old non encrypted credentials
 *
 * @return true if there were credentials to encrypt
 */
fun encryptStoredAuth(user: User?): Boolean {
    user?.let {
        // Runs only when there is no encrypted value yet and plaintext is present. So a user that
        // was already migrated, or a null user, returns false.
        if (it.encryptedAuthInfo.isNullOrEmpty() && it.authInfo != null) {
            val decryptedAuthInfo = it.authInfo
            var encryptedAuthInfo: String? = null
            try {
                encryptedAuthInfo = CryptoHelper.instance.encryptObject(decryptedAuthInfo)
            } catch (e: EncryptionException) {
                // On EncryptionException the trace is printed and encryptedAuthInfo stays null.
                // The steps below still run.
                e.printStackTrace()
            }
            it.authInfo = null
            it.encryptedAuthInfo = encryptedAuthInfo
            return true
        }
    }
    return false
}
