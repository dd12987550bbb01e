/*
 * Stores a VideoCategory as its ordinal, with null stored as 0, and maps stored integers back by
 * index.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.common.enums.VideoCategory
import timber.log.Timber

class VideoTypeConverter {

    @TypeConverter
    fun videoTypeToInt(videoCategory: VideoCategory?): Int = videoCategory?.ordinal ?: 0

    @TypeConverter
    fun intToVideoType(value: Int): VideoCategory {
        return try {
            // An index outside the constants, such as -1 or one past the last, returns UNKNOWN
            // with a warning. The array-bounds catch must stay first because that exception is a
            // RuntimeException subtype.
            VideoCategory.values().get(value)
        } catch (ex: ArrayIndexOutOfBoundsException) {
            Timber.w("ArrayIndexOutOfBoundsException <- toVideoType")
            VideoCategory.UNKNOWN
        } catch (ex: RuntimeException) {
            Timber.w("RuntimeException <- toVideoType")
            VideoCategory.UNKNOWN
        }
    }
}
