/*
 * Stores a Competition as Gson JSON text and parses it back into a Competition object.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import androidx.room.TypeConverter
import com.google.gson.Gson
import es.zenvivex.laligatvott.common.models.entities.Competition

class CompetitionConverter {
    @TypeConverter
    fun competitionToString(competition: Competition?): String {
        val gson = Gson()
        val json = gson.toJson(competition)
        return json
    }

    @TypeConverter
    fun stringToCompetition(json: String?): Competition {
        // A null column value yields a fresh Competition instead of null, so callers get an
        // object.
        if (json == null) {
            return Competition()
        }
        return Gson().fromJson(json, Competition::class.java)
    }
}
