/*
 * Upgrades the schema from version 5 to 6. It reads the auth info JSON from the first user row,
 * parses it as AuthInfo, and writes it back serialized with the object returned by
 * CryptoHelper.gson().
 */
package es.zenvivex.laligatvott.common.room.migration

import androidx.sqlite.db.SupportSQLiteDatabase
import es.zenvivex.laligatvott.common.models.dspmodels.AuthInfo
import es.zenvivex.laligatvott.common.utils.security.CryptoHelper

class AuthInfoEncryptionMigration : BaseMigration(5, 6) {

    override fun migrate(database: SupportSQLiteDatabase) {

        val cursor = database.query("SELECT encryptedAuthInfo FROM user")

        if (cursor.moveToFirst()) {
            // Any read, parse or write failure is swallowed, which leaves the column as it was and
            // lets the migration finish.
            try {
                val encryptedAuthInfo =
                    cursor.getString(cursor.getColumnIndex("encryptedAuthInfo"))
                if (encryptedAuthInfo != null) {
                    val authInfo = CryptoHelper.gson().fromJson(encryptedAuthInfo, AuthInfo::class.java)
                    // The UPDATE has no WHERE clause, so every user row receives this value.
                    database.execSQL("UPDATE user SET encryptedAuthInfo = ?", arrayOf<Any?>(CryptoHelper.gson().toJson(authInfo)))
                }
            } catch (ignored: Throwable) {
            }
        }

        cursor.close()

    }

}
