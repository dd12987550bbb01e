/*
 * Stores a LocalizedString as Gson JSON text and parses it back. Null is written as the text null,
 * and null text reads back as null.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import androidx.room.TypeConverter
import com.google.gson.Gson
import es.zenvivex.laligatvott.common.models.entities.helpers.LocalizedString

class LocalizedStringConverter {
    @TypeConverter
    fun localizedStringToString(string: LocalizedString?): String {
        val gson = Gson()
        val json = gson.toJson(string)
        return json
    }

    @TypeConverter
    fun stringToLocalizedString(json: String?): LocalizedString? =
        Gson().fromJson(json, LocalizedString::class.java)
}
