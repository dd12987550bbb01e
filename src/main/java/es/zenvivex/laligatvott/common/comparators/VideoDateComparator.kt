package es.zenvivex.laligatvott.common.comparators

import es.zenvivex.laligatvott.common.models.entities.videos.Video
import timber.log.Timber

/**
 * Orders videos by the start date of their live duration, earliest first.
 * Videos without a start date come first.
 */
class VideoDateComparator : Comparator<Video> {
    override fun compare(video: Video, other: Video): Int {
        var result = -1

        try {
            // Videos without a start date sort before dated ones; equal dates give 0.
            val first = video.liveDuration?.startDate
            val second = other.liveDuration?.startDate
            result = when {
                first == null && second == null -> 0
                first == null -> -1
                second == null -> 1
                else -> first.compareTo(second)
            }
        } catch (e: NullPointerException) {
            Timber.e(e)
        }

        return result
    }
}
