/*
 * Stores LayoutInformation as Gson JSON text and parses it back. Null is written as the text null,
 * and null text reads back as null.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import androidx.room.TypeConverter
import com.google.gson.Gson
import es.zenvivex.laligatvott.common.models.entities.helpers.LayoutInformation

class LayoutInformationConverter {
    @TypeConverter
    fun layoutToString(information: LayoutInformation?): String? {
        val gson = Gson()
        val json = gson.toJson(information)
        return json
    }

    @TypeConverter
    fun stringToLayout(json: String?): LayoutInformation? =
        Gson().fromJson(json, LayoutInformation::class.java)

}
