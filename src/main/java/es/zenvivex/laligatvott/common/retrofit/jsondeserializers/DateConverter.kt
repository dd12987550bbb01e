/*
 * Reads a Duration from a JSON object whose optional start and end members are either epoch
 * milliseconds or UTC timestamp strings. Each member is tested for being a number or a numeric
 * string, then converted with Date(Long) or with the formatter built per call. Any JSON or parse
 * error replaces both dates with the current time, and a missing member leaves that date as
 * Duration() created it.
 */
package es.zenvivex.laligatvott.common.retrofit.jsondeserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException

import es.zenvivex.laligatvott.common.models.entities.helpers.Duration

import timber.log.Timber

import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class DateConverter : JsonDeserializer<Duration> {

    // Sets both dates to the current time when parsing fails
    private fun setFallbackDates(duration: Duration) {
        duration.apply {
            startDate = Date()
            endDate = Date()
        }
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): Duration {
        val duration = Duration()
        // The pattern has no zone field, so the UTC zone set here decides the instant a timestamp
        // string maps to; a fresh formatter is made on each call, so no SimpleDateFormat instance
        // is shared between threads.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        try {
            if (json.asJsonObject.has("start")) {
                // A string such as "1500" also counts as numeric because toLongOrNull succeeds, so
                // it becomes 1500 ms after the epoch instead of going to the date parser.
                if (json.asJsonObject.get("start").let { it.isJsonPrimitive && (it.asJsonPrimitive.isNumber || it.asString.toLongOrNull() != null) }) {
                    // Numeric values are taken as epoch milliseconds, so 1000 means one second
                    // after the epoch.
                    duration.startDate = Date(json.asJsonObject.get("start").asLong)
                } else {
                    duration.startDate = format.parse(json.asJsonObject.get("start").asString)
                }
            }

            if (json.asJsonObject.has("end")) {
                if (json.asJsonObject.get("end").let { it.isJsonPrimitive && (it.asJsonPrimitive.isNumber || it.asString.toLongOrNull() != null) }) {
                    duration.endDate = Date(json.asJsonObject.get("end").asLong)
                } else {
                    duration.endDate = format.parse(json.asJsonObject.get("end").asString)
                }
            }
        } catch (e: JsonSyntaxException) {
            // Both dates are reset, so an end that fails to parse also discards a start that was
            // already read.
            setFallbackDates(duration)
            Timber.d(e)
        } catch (e: ParseException) {
            Timber.d(e)
            setFallbackDates(duration)
        }

        return duration
    }
}
