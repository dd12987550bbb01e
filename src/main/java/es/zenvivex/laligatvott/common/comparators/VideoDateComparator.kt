package es.zenvivex.laligatvott.common.comparators

import es.zenvivex.laligatvott.common.models.entities.videos.Video

/**
 * Orders videos by the start date of their live duration, earliest first.
 * Returns -1 when a date is missing.
 */
class VideoDateComparator : Comparator<Video> {
    override fun compare(video: Video, t1: Video): Int {
        var result = -1

        try {
            // A missing start date on either side throws NullPointerException, caught below, so
            // the result stays -1. Equal dates give 1.
            if (!video.liveDuration?.startDate?.before(t1.liveDuration?.startDate)!!) {
                result = 1
            }
        } catch (e: NullPointerException) {
            i.a.a.d(e)
        }

        return result
    }
}
