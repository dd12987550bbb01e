/*
 * Stores a Date as epoch milliseconds and reads it back; a null Date is stored as the current
 * time.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {
    @TypeConverter
    fun dateToLong(date: Date?): Long {
        return (date ?: Date()).time
    }

    @TypeConverter
    fun longToDate(longValue: Long): Date {
        return Date(longValue)
    }
}
