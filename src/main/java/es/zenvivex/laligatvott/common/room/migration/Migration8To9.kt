/*
 * Adds one to the type value of each Video row. It reads every row through a cursor and writes the
 * new value back with a bound UPDATE.
 */
package es.zenvivex.laligatvott.common.room.migration

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Shifts the stored type ordinal of every video up by one.
 */
class Migration8To9 : BaseMigration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        val cursor = database.query("SELECT * FROM Video")
        try {
            // One UPDATE per row read; for example, a row whose type is 2 is set to 3.
            while (cursor.moveToNext()) {
                database.execSQL(
                    "UPDATE Video SET type = ? where id = ?",
                    arrayOf<Any?>(
                        cursor.getInt(cursor.getColumnIndex("type")) + 1,
                        cursor.getString(cursor.getColumnIndex("id"))
                    )
                )
            }
        } catch (t: Throwable) {
        }
        cursor.close()
    }
}
