/*
 * Gson calls deserialize to build a Duration from JSON. It reads the optional start and end
 * strings and converts each one through parseDate, which uses English-locale date patterns.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import es.zenvivex.laligatvott.common.models.entities.helpers.Duration
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

class DateAdapter : JsonDeserializer<Duration> {

    private fun setDefaultDates(duration: Duration) {
        duration.start = Date()
        duration.end = Date()
    }

    /**
     * Tries the 12-hour pattern with an AM or PM marker first, then the 24-hour pattern, and
     * returns the first one that parses. Text that matches neither pattern yields the current time
     * instead of an error.
     */
    private fun parseDate(dateString: String): Date {
        val dateFormats = listOf("MMMM dd, yyyy hh:mm:ss a", "MMMM dd, yyyy HH:mm:ss")
        for (format in dateFormats) {
            try {
                return SimpleDateFormat(format, Locale.ENGLISH).parse(dateString)!!
            } catch (ignore: ParseException) {
            }
        }
        return Date()
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Duration {
        val duration = Duration()
        try {
            // A missing key leaves that field at whatever value Duration sets by default.
            if (json.asJsonObject.has("start")) {
                val start = json.asJsonObject["start"].asString
                val date = parseDate(start)
                duration.start = date
            }
            if (json.asJsonObject.has("end")) {
                val end = json.asJsonObject["end"].asString
                val date = parseDate(end)
                duration.end = date
            }
        } catch (e: JsonSyntaxException) {
            // On malformed JSON, both start and end are reset to the current time.
            setDefaultDates(duration)
            Timber.e(e)
        }
        return duration
    }
}
