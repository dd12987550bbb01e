/*
 * Upgrades the schema from version 1 to 2 by adding a nullable encryptedAuthInfo text column to
 * user. Any failure is printed and ignored.
 */
package es.zenvivex.laligatvott.common.room.migration

import androidx.sqlite.db.SupportSQLiteDatabase

class UserAuthInfoMigration : BaseMigration(1, 2) {

    override fun migrate(database: SupportSQLiteDatabase) {
        try
        {
            database.execSQL("ALTER TABLE user ADD COLUMN  `encryptedAuthInfo` TEXT")
        }
        catch (e: Throwable)
        {
                e.printStackTrace()
        }
    }

}
