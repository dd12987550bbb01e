/*
 * Holds parsed search results as Video and Container lists filled by Gson. Only the videos are
 * readable from outside, through getVideoList. The containers still count toward isEmpty.
 */
package es.zenvivex.laligatvott.common.models.entities.search

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.models.entities.videos.Video

/**
 * Search results, parsed from JSON.
 *
 */
class SearchResult {

    @SerializedName("video")
    @Expose
    private var videos: List<Video> = ArrayList()

    @SerializedName("container")
    @Expose
    private var containers: MutableList<Container> = ArrayList()

    val isEmpty: Boolean
        get() = videos.isEmpty() && containers.isEmpty()

    /**
     * Returns the backing list itself, not a copy.
     */
    fun getVideoList(): List<Video> {
        return videos
    }
}
