/*
 * Returns a new list of the videos whose isLivestreamOver is false, in their original order. The
 * input list is left unchanged.
 */
package es.zenvivex.laligatvott.common.helpers

import es.zenvivex.laligatvott.common.models.entities.videos.Video

fun List<Video>.removeFinishedVideos(): List<Video> {
    val currentActiveVideos = mutableListOf<Video>()
    for (video in this) {
        if (!video.isLivestreamOver()) {
            currentActiveVideos.add(video)
        }
    }

    return currentActiveVideos
}
