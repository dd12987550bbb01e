/*
 * Adds a nullable TEXT column adTags to the Video table, so existing rows hold NULL there; SQLite
 * table names ignore case.
 */
package es.zenvivex.laligatvott.common.room.migration

import androidx.sqlite.db.SupportSQLiteDatabase

class Migration9To10 : BaseMigration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE video ADD COLUMN  `adTags` TEXT")
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
