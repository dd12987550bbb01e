/*
 * Stores a VideoStatus as its ordinal and maps it back by index. Null is stored as 0, and an
 * ordinal outside the constants throws.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.common.enums.VideoStatus

class VideoStatusConverter {

    @TypeConverter
    fun toOrdinal(videoStatus: VideoStatus?): Int {
        return videoStatus?.ordinal ?: 0
    }

    @TypeConverter
    fun fromOrdinal(ordinal: Int): VideoStatus = VideoStatus.values()[ordinal]
}
