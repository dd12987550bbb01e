/*
 * Collects the values emitted by the zipped video requests, in source order, into one list. It
 * passes that list to the onComplete callback and then returns it as the zip's emitted value.
 */
package es.zenvivex.laligatvott.common.repository

import es.zenvivex.laligatvott.common.models.entities.videos.Video
import io.reactivex.functions.Function
import java.util.ArrayList

internal class VideosZipper(private val onComplete: (videos: List<Video>)->Unit) :
    Function<Array<Any>, List<Video>> {
    override fun apply(
        objects: Array<Any>
    ): List<Video> {
        val videos = ArrayList<Video>()
        for (`object` in objects) {
            videos.add(`object` as Video)
        }
        onComplete(videos)
        return videos
    }
}
