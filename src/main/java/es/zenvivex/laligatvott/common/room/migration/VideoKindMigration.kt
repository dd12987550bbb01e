/*
 * Upgrades the schema from version 2 to 3 by adding kind, url and actionName columns to video. A
 * failing statement skips the rest and is only printed.
 */
package es.zenvivex.laligatvott.common.room.migration

import androidx.sqlite.db.SupportSQLiteDatabase

class VideoKindMigration: BaseMigration(2, 3) {

    override fun migrate(database: SupportSQLiteDatabase) {
        try
        {
            // SQLite requires a DEFAULT when adding a NOT NULL column, and that default fills the
            // existing rows.
            database.execSQL("ALTER TABLE video ADD COLUMN  `kind` INTEGER NOT NULL DEFAULT 'video'")
            database.execSQL("ALTER TABLE video ADD COLUMN  `url` TEXT")
            database.execSQL("ALTER TABLE video ADD COLUMN  `actionName` TEXT")
        }
        catch (e: Throwable)
        {
                e.printStackTrace()
        }
    }

}
