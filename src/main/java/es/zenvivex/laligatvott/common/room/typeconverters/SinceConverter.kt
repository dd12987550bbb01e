/*
 * Stores a Since as Gson JSON text and parses it back. Null text, or the text null, yields a fresh
 * Since instead of null.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import androidx.room.TypeConverter
import com.google.gson.Gson
import es.zenvivex.laligatvott.common.models.entities.helpers.Since

class SinceConverter {
    @TypeConverter
    fun sinceToString(since: Since?): String {
        val gson = Gson()
        val json = gson.toJson(since)
        return json
    }

    @TypeConverter
    fun stringToSince(json: String?): Since = Gson().fromJson(json, Since::class.java) ?: Since()
}
