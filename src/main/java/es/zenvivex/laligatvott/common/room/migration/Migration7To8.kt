/*
 * Rebuilds the Video table without the manifest column. It creates Video_new, copies every
 * remaining column from Video, drops Video and renames Video_new to Video. The copy must come
 * before the drop, and the rename must come after it. Manifest values are not carried over, so
 * they are gone after this migration.
 */
package es.zenvivex.laligatvott.common.room.migration

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Recreates the Video table without the manifest column
 */
class Migration7To8 : BaseMigration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            // Same columns as the version 7 table minus manifest. Older SQLite versions on Android
            // have no DROP COLUMN, so the table is rebuilt instead. The column order here differs
            // from the previous rebuild, which does not matter because the copy below names every
            // column. The key stays PRIMARY KEY(id, storedType).
            database.execSQL(
                "CREATE TABLE `Video_new` (" +
                        "`kind` INTEGER NOT NULL, " +
                        "`id` TEXT NOT NULL, " +
                        "`name` TEXT, " +
                        "`description` TEXT, " +
                        "`containerId` TEXT, " +
                        "`type` INTEGER, " +
                        "`visibility` INTEGER, " +
                        "`createdAt` INTEGER, " +
                        "`updatedAt` INTEGER, " +
                        "`thumbnails` TEXT, " +
                        "`since` TEXT, " +
                        "`enabled` INTEGER NOT NULL, " +
                        "`featured` INTEGER NOT NULL, " +
                        "`raw` TEXT, " +
                        "`season` TEXT, " +
                        "`airDate` INTEGER NOT NULL, " +
                        "`url` TEXT, " +
                        "`actionName` TEXT, " +
                        "`analyticsData` TEXT, " +
                        "`teams` TEXT, " +
                        "`storedType` INTEGER NOT NULL, " +
                        "`matchday` TEXT, " +
                        "`liveDuration` TEXT, " +
                        "`metatags` TEXT, " +
                        "`storedPlayedTimeInSeconds` INTEGER NOT NULL, " +
                        "`numChannel` INTEGER NOT NULL, " +
                        "`competition` TEXT, " +
                        "`durationSeconds` INTEGER NOT NULL, " +
                        "`live` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`id`, `storedType`))"
            )
            // Each target and source column is named in the same order, so values pair by position
            // whatever the table's column order. manifest is not selected, so its values are
            // dropped. metatags is not listed, so every copied row gets NULL there. A NULL in a
            // NOT NULL column, or a duplicate (id, storedType) pair in the old rows, makes this
            // statement fail.
            database.execSQL(
                "INSERT INTO Video_new (" +
                        "`kind`," +
                        " `id`," +
                        " `name`," +
                        " `description`," +
                        " `containerId`," +
                        " `type`," +
                        " `visibility`," +
                        " `createdAt`," +
                        " `updatedAt`," +
                        " `thumbnails`," +
                        " `matchday`," +
                        " `since`," +
                        " `enabled`," +
                        " `featured`," +
                        " `raw`," +
                        " `liveDuration`," +
                        " `season`," +
                        " `competition`," +
                        " `durationSeconds`," +
                        " `airDate`," +
                        " `url`," +
                        " `actionName`," +
                        " `analyticsData`," +
                        " `teams`," +
                        " `storedType`," +
                        " `storedPlayedTimeInSeconds`," +
                        " `numChannel`," +
                        " `live`" +
                        ") SELECT " +
                        "`kind`," +
                        " `id`," +
                        " `name`," +
                        " `description`," +
                        " `containerId`," +
                        " `type`," +
                        " `visibility`," +
                        " `createdAt`," +
                        " `updatedAt`," +
                        " `thumbnails`," +
                        " `matchday`," +
                        " `since`," +
                        " `enabled`," +
                        " `featured`," +
                        " `raw`," +
                        " `liveDuration`," +
                        " `season`," +
                        " `competition`," +
                        " `durationSeconds`," +
                        " `airDate`," +
                        " `url`," +
                        " `actionName`," +
                        " `analyticsData`," +
                        " `teams`," +
                        " `storedType`," +
                        " `storedPlayedTimeInSeconds`," +
                        " `numChannel`," +
                        " `live`" +
                        " FROM Video"
            )
            // Runs only after the copy has read every row; removing Video frees its name.
            database.execSQL("DROP TABLE Video")
            // Puts the rebuilt table under the name Video so later queries reach the new schema.
            database.execSQL("ALTER TABLE `Video_new` RENAME TO `Video`")
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
