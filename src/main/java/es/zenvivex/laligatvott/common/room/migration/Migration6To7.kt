/*
 * Rebuilds the Video table in four steps: it creates Video_new, copies every row from Video into
 * it, drops Video and renames Video_new to Video. The steps must run in this order. The copy needs
 * both tables to exist, and the rename can only take the name Video once the old table is gone.
 * The new table keys rows by the pair of id and storedType.
 */
package es.zenvivex.laligatvott.common.room.migration

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Recreates the Video table and copies the existing rows into it.
 */
class Migration6To7 : BaseMigration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            // Builds the new schema under a temporary name because Video still exists and holds
            // the rows to copy. SQLite's ALTER TABLE cannot change a primary key, so the table is
            // rebuilt to get the composite key. With PRIMARY KEY(id, storedType), two rows may
            // share an id when their storedType differs.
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
                        "`manifest` TEXT, " +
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
                        "`competition` TEXT, " +
                        "`durationSeconds` INTEGER NOT NULL, " +
                        "`storedPlayedTimeInSeconds` INTEGER NOT NULL, " +
                        "`numChannel` INTEGER NOT NULL, " +
                        "`live` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`id`, `storedType`))"
            )
            // The INSERT list and the SELECT list name the same columns in the same order, so
            // values pair by position. metatags is in neither list, so it is NULL in every copied
            // row. Every selected column must exist in the old Video table. A NULL in any NOT NULL
            // column makes this statement fail, and so do two old rows with the same id and
            // storedType.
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
                        " `manifest`," +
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
                        " `manifest`," +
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
            // Runs only after the copy, so no rows are lost, and it frees the name Video for the
            // rename below.
            database.execSQL("DROP TABLE Video")
            // Gives the rebuilt table the name that later queries use.
            database.execSQL("ALTER TABLE `Video_new` RENAME TO `Video`")
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
