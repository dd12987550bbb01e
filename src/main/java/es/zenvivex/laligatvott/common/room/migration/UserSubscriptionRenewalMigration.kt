/*
 * Upgrades the schema from version 13 to 14 by adding a nullable nextRenewalDate text column to
 * UserSubscription. Any failure is printed and ignored.
 */
package es.zenvivex.laligatvott.common.room.migration

import androidx.sqlite.db.SupportSQLiteDatabase

class UserSubscriptionRenewalMigration : BaseMigration(13, 14) {

    override fun migrate(database: SupportSQLiteDatabase) {
        try
        {
            database.execSQL("ALTER TABLE UserSubscription ADD COLUMN  `nextRenewalDate` TEXT")
        }
        catch (e: Throwable)
        {
                e.printStackTrace()
        }
    }

}
