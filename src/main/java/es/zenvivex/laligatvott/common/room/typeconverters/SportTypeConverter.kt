/*
 * Stores a SportType as its ordinal, with null stored as 0.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.common.enums.SportType

class SportTypeConverter {

    @TypeConverter
    fun toOrdinal(sportType: SportType?): Int = sportType?.ordinal ?: 0
}
