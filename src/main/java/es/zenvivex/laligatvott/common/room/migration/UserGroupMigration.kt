/*
 * Upgrades the schema from version 11 to 12 by adding nullable groupId and groupIdLastUpdate
 * columns to user.
 */
package es.zenvivex.laligatvott.common.room.migration

import androidx.sqlite.db.SupportSQLiteDatabase

class UserGroupMigration : BaseMigration(11, 12) {

    override fun migrate(database: SupportSQLiteDatabase) {
        try
        {
            database.execSQL("ALTER TABLE user ADD COLUMN  `groupId` TEXT")
            // Both statements share one try, so a failure in the first skips this one.
            database.execSQL("ALTER TABLE user ADD COLUMN  `groupIdLastUpdate` INTEGER")
        }
        catch (e: Throwable)
        {
                e.printStackTrace()
        }
    }

}
