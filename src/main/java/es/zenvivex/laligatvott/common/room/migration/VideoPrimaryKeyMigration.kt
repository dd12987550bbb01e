/*
 * Upgrades the schema from version 10 to 11 by rebuilding Video with primary key (id, storedType).
 * The new table has no matchday, manifest or license columns. It gains metatags and
 * layoutInformation, which are not copied and so start as NULL.
 */
package es.zenvivex.laligatvott.common.room.migration

import androidx.sqlite.db.SupportSQLiteDatabase

class VideoPrimaryKeyMigration: BaseMigration(10, 11) {

    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("CREATE TABLE `Video_new` (`kind` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT, `description` TEXT, `containerId` TEXT, `type` INTEGER, `visibility` INTEGER, `createdAt` INTEGER, `updatedAt` INTEGER, `thumbnails` TEXT, `since` TEXT, `enabled` INTEGER NOT NULL, `featured` INTEGER NOT NULL, `raw` TEXT, `season` TEXT, `airDate` INTEGER NOT NULL, `url` TEXT, `actionName` TEXT, `analyticsData` TEXT, `teams` TEXT, `storedType` INTEGER NOT NULL, `liveDuration` TEXT, `metatags` TEXT, `adTags` TEXT, `storedPlayedTimeInSeconds` INTEGER NOT NULL, `numChannel` INTEGER NOT NULL, `competition` TEXT, `layoutInformation` TEXT, `durationSeconds` INTEGER NOT NULL, `live` INTEGER NOT NULL, PRIMARY KEY(`id`, `storedType`))")
            // The INSERT and SELECT lists pair columns by position, not by name. adTags is last in
            // both lists, so its place in the CREATE order does not matter. Every source column,
            // including adTags, must exist in the version 10 table.
            database.execSQL("INSERT INTO Video_new (`kind`, `id`, `name`, `description`, `containerId`, `type`, `visibility`, `createdAt`, `updatedAt`, `thumbnails`, `since`, `enabled`, `featured`, `raw`, `liveDuration`, `season`, `competition`, `durationSeconds`, `airDate`, `url`, `actionName`, `analyticsData`, `teams`, `storedType`, `storedPlayedTimeInSeconds`, `numChannel`, `live`, `adTags`) SELECT `kind`, `id`, `name`, `description`, `containerId`, `type`, `visibility`, `createdAt`, `updatedAt`, `thumbnails`, `since`, `enabled`, `featured`, `raw`, `liveDuration`, `season`, `competition`, `durationSeconds`, `airDate`, `url`, `actionName`, `analyticsData`, `teams`, `storedType`, `storedPlayedTimeInSeconds`, `numChannel`, `live`, `adTags` FROM Video")
            // The drop and rename run only if the copy succeeded. Otherwise the catch leaves both
            // Video and Video_new in place.
            database.execSQL("DROP TABLE Video")
            database.execSQL("ALTER TABLE `Video_new` RENAME TO `Video`")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

}
