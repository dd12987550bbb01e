/*
 * Stores a LinkType as its ordinal and maps it back by index; null is stored as 0.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.common.enums.LinkType

class LinkTypeConverter {

    @TypeConverter
    fun toOrdinal(linkType: LinkType?): Int = linkType?.ordinal ?: 0

    @TypeConverter
    fun fromOrdinal(ordinal: Int): LinkType = LinkType.values()[ordinal]
}
