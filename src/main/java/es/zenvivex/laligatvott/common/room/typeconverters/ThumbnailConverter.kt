/*
 * Stores a Thumbnail as Gson JSON text and parses it back. Null is written as the text null, and
 * null text reads back as null.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import androidx.room.TypeConverter
import com.google.gson.Gson
import es.zenvivex.laligatvott.common.models.entities.helpers.Thumbnail

class ThumbnailConverter {
    @TypeConverter
    fun thumbnailToString(thumbnail: Thumbnail?): String {
        val gson = Gson()
        val json = gson.toJson(thumbnail)
        return json
    }

    @TypeConverter
    fun stringToThumbnail(json: String?): Thumbnail? {
        return Gson().fromJson(json, Thumbnail::class.java)
    }
}
