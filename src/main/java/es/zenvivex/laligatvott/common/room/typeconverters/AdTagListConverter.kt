/*
 * Stores a list of AdTag values in one text column, joined with %% as the separator, and splits
 * that text back into AdTag objects.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.common.models.entities.videos.AdTag

class AdTagListConverter {
    @TypeConverter
    fun adTagsToString(adTagList: List<AdTag>?): String {
        val builder = StringBuilder()
        adTagList?.let {
            for (i in adTagList.indices) builder.run {
                // The last tag gets no trailing separator, so tags a and b give a%%b. A null or
                // empty list gives an empty string.
                if (i == adTagList.size - 1) append(adTagList[i])
                else append(adTagList[i].toString() + "%%")
            }
        }
        return builder.toString()
    }

    @TypeConverter
    fun stringToAdTags(adTagString: String?): List<AdTag> =
        adTagString?.let {
            if (adTagString.isNotEmpty()) {
                // Splits on every %%, so tag text that itself contains %% comes back as several
                // tags.
                val data = adTagString.split("%%".toRegex()).toTypedArray()
                val list = ArrayList<AdTag>()
                data.forEach {
                    list.add(AdTag(it))
                }
                list
            } else {
                ArrayList()
            }
        } ?: ArrayList()

}
