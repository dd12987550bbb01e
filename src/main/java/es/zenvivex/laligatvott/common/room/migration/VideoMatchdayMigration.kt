/*
 * Upgrades the schema from version 3 to 4 by rebuilding Video through a Video_new copy, which
 * gives it a composite primary key on (id, storedType). The four statements run in a fixed order:
 * create, copy, drop, rename. A failure at any point is printed and swallowed, and the steps that
 * already ran stay applied.
 */
package es.zenvivex.laligatvott.common.room.migration

import androidx.sqlite.db.SupportSQLiteDatabase

class VideoMatchdayMigration: BaseMigration(3, 4) {

    override fun migrate(database: SupportSQLiteDatabase) {
        try
        {
            // With the composite key, one video id can be kept once for each storedType value, for
            // example once with storedType 0 and once with another status.
            database.execSQL("CREATE TABLE  `Video_new` (`kind` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT, `description` TEXT, `containerId` TEXT, `type` INTEGER, `visibility` INTEGER, `createdAt` INTEGER, `updatedAt` INTEGER, `thumbnails` TEXT, `matchday` TEXT, `since` TEXT, `enabled` INTEGER NOT NULL, `featured` INTEGER NOT NULL, `raw` TEXT, `manifest` TEXT, `liveDuration` TEXT, `season` TEXT, `license` TEXT, `competition` TEXT, `durationSeconds` INTEGER NOT NULL, `airDate` INTEGER NOT NULL, `url` TEXT, `actionName` TEXT, `analyticsData` TEXT, `teams` TEXT, `storedType` INTEGER NOT NULL, `storedPlayedTimeInSeconds` INTEGER NOT NULL, `numChannel` INTEGER NOT NULL, `live` INTEGER NOT NULL, PRIMARY KEY(`id`, `storedType`))")
            // Every column named in the SELECT must exist in the old Video table. If two old rows
            // share both id and storedType, the copy fails on the key.
            database.execSQL("INSERT INTO Video_new (`kind`, `id`, `name`, `description`, `containerId`, `type`, `visibility`, `createdAt`, `updatedAt`, `thumbnails`, `matchday`, `since`, `enabled`, `featured`, `raw`, `manifest`, `liveDuration`, `season`, `license`, `competition`, `durationSeconds`, `airDate`, `url`, `actionName`, `analyticsData`, `teams`, `storedType`, `storedPlayedTimeInSeconds`, `numChannel`, `live`) SELECT `kind`, `id`, `name`, `description`, `containerId`, `type`, `visibility`, `createdAt`, `updatedAt`, `thumbnails`, `matchday`, `since`, `enabled`, `featured`, `raw`, `manifest`, `liveDuration`, `season`, `license`, `competition`, `durationSeconds`, `airDate`, `url`, `actionName`, `analyticsData`, `teams`, `storedType`, `storedPlayedTimeInSeconds`, `numChannel`, `live` FROM Video")
            // If the copy failed, execution never reaches this drop, so the old Video table
            // remains alongside Video_new.
            database.execSQL("DROP TABLE Video")
            database.execSQL("ALTER TABLE `Video_new` RENAME TO `Video`")
        }
        catch (e: Throwable)
        {
                e.printStackTrace()
        }
    }

}
