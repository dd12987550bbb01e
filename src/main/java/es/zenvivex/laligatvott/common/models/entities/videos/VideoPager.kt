/*
 * Holds one page of a paged video list as parsed by Gson: the Video items, the page count and the
 * ids. containerId and pageId are private and have no accessors here.
 */
package es.zenvivex.laligatvott.common.models.entities.videos

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One page of videos
 */

class VideoPager {
    @SerializedName("totalPages")
    @Expose
    var totalPages: Int = 0

    @SerializedName("id")
    @Expose
    var id: String = ""

    @SerializedName("containerId")
    @Expose
    private var containerId: String = ""

    @SerializedName("pageId")
    @Expose
    private var pageId: String = ""

    @SerializedName("items")
    @Expose
    var items: MutableList<Video> = ArrayList()
}
