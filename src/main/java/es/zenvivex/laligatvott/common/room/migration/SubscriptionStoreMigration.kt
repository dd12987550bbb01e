/*
 * Upgrades the schema from version 4 to 5. It rebuilds Video with an added nullable metatags
 * column, drops the Suscription table, and creates the SubscriptionStoreInfo and
 * SubscriptionBackendInfo tables. No statement here is wrapped in try/catch, so any failure leaves
 * migrate as an exception and aborts this upgrade step.
 */
package es.zenvivex.laligatvott.common.room.migration

import androidx.sqlite.db.SupportSQLiteDatabase

class SubscriptionStoreMigration : BaseMigration(4, 5) {

    /**
     * The DROP TABLE for Suscription has no IF EXISTS, so it throws if that table is absent. Both
     * CREATE statements use IF NOT EXISTS, so an existing table with either name is kept in its
     * current shape.
     */
    override fun migrate(database: SupportSQLiteDatabase) {


        //we change the video table by adding the metatags columns
        database.execSQL("CREATE TABLE  `Video_new` (`kind` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT, `description` TEXT, `containerId` TEXT, `type` INTEGER, `visibility` INTEGER, `createdAt` INTEGER, `updatedAt` INTEGER, `thumbnails` TEXT, `matchday` TEXT, `since` TEXT, `enabled` INTEGER NOT NULL, `featured` INTEGER NOT NULL, `raw` TEXT, `manifest` TEXT, `liveDuration` TEXT, `season` TEXT, `license` TEXT, `competition` TEXT, `durationSeconds` INTEGER NOT NULL, `airDate` INTEGER NOT NULL, `url` TEXT, `actionName` TEXT, `analyticsData` TEXT, `teams` TEXT, `storedType` INTEGER NOT NULL, `storedPlayedTimeInSeconds` INTEGER NOT NULL, `numChannel` INTEGER NOT NULL, `live` INTEGER NOT NULL, `metatags` TEXT, PRIMARY KEY(`id`, `storedType`))")
        // Copies every column except metatags, which starts as NULL in every migrated row. Each
        // name in the SELECT list must exist in the old Video table, or the statement fails.
        database.execSQL("INSERT INTO Video_new (`kind`, `id`, `name`, `description`, `containerId`, `type`, `visibility`, `createdAt`, `updatedAt`, `thumbnails`, `matchday`, `since`, `enabled`, `featured`, `raw`, `manifest`, `liveDuration`, `season`, `license`, `competition`, `durationSeconds`, `airDate`, `url`, `actionName`, `analyticsData`, `teams`, `storedType`, `storedPlayedTimeInSeconds`, `numChannel`, `live`) SELECT `kind`, `id`, `name`, `description`, `containerId`, `type`, `visibility`, `createdAt`, `updatedAt`, `thumbnails`, `matchday`, `since`, `enabled`, `featured`, `raw`, `manifest`, `liveDuration`, `season`, `license`, `competition`, `durationSeconds`, `airDate`, `url`, `actionName`, `analyticsData`, `teams`, `storedType`, `storedPlayedTimeInSeconds`, `numChannel`, `live` FROM Video")
        // SQLite's ALTER TABLE cannot change a table's columns or key, so the table is rebuilt
        // through a copy. The drop must come after the copy, or the rows would be lost.
        database.execSQL("DROP TABLE `Video`")
        // After the rename, the table again carries the name Video that the DAO queries use.
        database.execSQL("ALTER TABLE `Video_new` RENAME TO `Video`")

        //we delete the suscription table that we won't use
        database.execSQL("DROP TABLE `Suscription`")


        //we create the new subscription table
        database.execSQL("CREATE TABLE IF NOT EXISTS `SubscriptionStoreInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startDate` INTEGER NOT NULL, `orderId` TEXT, `endDate` INTEGER NOT NULL, `subscriptionType` TEXT, `price` TEXT, `purchaseToken` TEXT)")

        //we create the new subscription table
        database.execSQL("CREATE TABLE IF NOT EXISTS `SubscriptionBackendInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `platform` TEXT, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `subscriptionId` TEXT, `productId` TEXT NOT NULL)")


    }

}
