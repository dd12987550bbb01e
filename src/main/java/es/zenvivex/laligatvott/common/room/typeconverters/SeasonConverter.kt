/*
 * Writes a single Season, or a list of Season values, as Gson JSON text. It parses text back into
 * a single Season, and null text reads back as null.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import androidx.room.TypeConverter
import com.google.gson.Gson
import es.zenvivex.laligatvott.common.models.entities.helpers.Season

class SeasonConverter {

    /**
     * A null list is written as the text null.
     */
    @TypeConverter
    fun seasonListToString(seasonList: List<Season>?): String {
        val gson = Gson()
        val json = gson.toJson(seasonList)
        return json
    }

    @TypeConverter
    fun seasonToString(season: Season?): String {
        val gson = Gson()
        val json = gson.toJson(season)
        return json
    }

    @TypeConverter
    fun stringToSeason(json: String?): Season? {
        return Gson().fromJson(
            json,
            Season::class.java
        )
    }
}
