/*
 * Holds the video and container suggestion strings for a search, filled by Gson from the "video"
 * and "container" arrays. Both lists start empty, so isEmpty is true until Gson fills either one.
 */
package es.zenvivex.laligatvott.common.models.entities.search

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Autocompletion suggestions for a search, parsed from JSON.
 *
 */
class SearchAutocompletition {

    @SerializedName("video")
    @Expose
    var videos: MutableList<String> = ArrayList()

    @SerializedName("container")
    @Expose
    var containers: MutableList<String> = ArrayList()

    val isEmpty: Boolean
        get() = videos.isEmpty() && containers.isEmpty()

    /**
     * Returns a new list in both branches, so callers can change the result without touching
     * videos.
     */
    fun getVideoList(): MutableList<String> {
        return if (videos.isNotEmpty()) {
            videos.toMutableList()
        } else {
            mutableListOf()
        }
    }
}
