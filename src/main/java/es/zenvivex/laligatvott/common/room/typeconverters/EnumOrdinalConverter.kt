/*
 * Stores an AccessLevel as its ordinal and maps it back by index. Null is stored as 0, so it reads
 * back as the first constant.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.common.enums.AccessLevel

class EnumOrdinalConverter {

    @TypeConverter
    fun toOrdinal(accessLevel: AccessLevel?): Int = accessLevel?.ordinal ?: 0

    @TypeConverter
    fun fromOrdinal(ordinal: Int): AccessLevel = AccessLevel.values()[ordinal]
}
