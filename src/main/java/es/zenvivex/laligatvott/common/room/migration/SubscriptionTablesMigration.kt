/*
 * Upgrades the schema from version 12 to 13. It adds a nullable cToken column to User, drops
 * SubscriptionStoreInfo and SubscriptionBackendInfo, and creates Product and UserSubscription
 * tables with text primary keys.
 */
package es.zenvivex.laligatvott.common.room.migration

import androidx.sqlite.db.SupportSQLiteDatabase

class SubscriptionTablesMigration : BaseMigration(12, 13) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // A failure is printed and swallowed. Statements that already ran stay applied, the ones
        // after the failure are skipped, and migrate still returns normally.
        try
            {
                database.execSQL("ALTER TABLE User ADD COLUMN  `cToken` TEXT")

                database.execSQL("DROP TABLE `SubscriptionStoreInfo`")
                database.execSQL("DROP TABLE `SubscriptionBackendInfo`")

                database.execSQL("CREATE TABLE IF NOT EXISTS  `Product`(`id` TEXT PRIMARY KEY NOT NULL, `sku` TEXT NOT NULL, `name` TEXT NOT NULL, `effectiveStartDate` TEXT NOT NULL, `effectiveEndDate` TEXT NOT NULL, `productRatePlans` TEXT NOT NULL)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `UserSubscription` (`id` TEXT PRIMARY KEY NOT NULL, `sku` TEXT NOT NULL, `name` TEXT NOT NULL, `effectiveStartDate` TEXT NOT NULL, `effectiveEndDate` TEXT NOT NULL, `productRatePlan` TEXT NOT NULL)")
            }
        catch (e: Throwable)
            {
                e.printStackTrace()
            }
    }

}
