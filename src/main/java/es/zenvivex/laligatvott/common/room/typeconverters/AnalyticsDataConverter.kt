/*
 * Stores a SerializableMarker as Gson JSON text and parses it back. A null marker is written as
 * the text null, and null text reads back as null.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import androidx.room.TypeConverter
import com.google.gson.Gson
import es.zenvivex.laligatvott.common.telemetry.SerializableMarker

class AnalyticsDataConverter {
    @TypeConverter
    fun analyticsToString(analyticsData: SerializableMarker?): String {
        val gson = Gson()
        return gson.toJson(analyticsData)
    }

    @TypeConverter
    fun stringToAnalytics(analyticsDataJson: String?): SerializableMarker? =
        Gson().fromJson(analyticsDataJson, SerializableMarker::class.java)
}
