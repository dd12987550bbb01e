/*
 * Stores a Duration as JSON text and reads it back through a Gson instance that has DateAdapter
 * registered for Duration. The write pattern is the same as DateAdapter's first pattern.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import androidx.room.TypeConverter
import com.google.gson.GsonBuilder
import es.zenvivex.laligatvott.common.models.entities.helpers.Duration
import timber.log.Timber

class DurationConverter {

    @TypeConverter
    fun durationToString(duration: Duration): String? {
        return try {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.setDateFormat("MMMM dd, yyyy hh:mm:ss a")
            gsonBuilder.create().toJson(duration)
        } catch (numberFormatException: NumberFormatException) {
            Timber.e("Date->  start: " + duration.start + " end: " + duration.end)
            // On a NumberFormatException, the start and end values are logged and null is returned
            // for the column.
            null
        }
    }

    @TypeConverter
    fun stringToDuration(json: String?): Duration {
        if (json == null) {
            // A null column value yields an empty Duration instead of null.
            return Duration()
        }
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(Duration::class.java, DateAdapter())
        val gson = gsonBuilder.create()
        return try {
            gson.fromJson(json, Duration::class.java)
        } catch (numberFormatException: NumberFormatException) {
            Timber.e("duration -> $json")
            Duration()
        }
    }
}
