/*
 * Wraps one ad tag string, read by Gson from "name". toString returns the bare tag.
 */
package es.zenvivex.laligatvott.common.models.entities.videos

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AdTag(tag: String) : Serializable {

    @Expose
    @SerializedName("name")
    var tag: String = ""

    /**
     * The constructor argument replaces the empty default.
     */
    init {
        this.tag = tag
    }

    override fun toString(): String = tag
}
