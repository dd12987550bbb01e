/*
 * Holds image URLs at several sizes and picks one of them to show.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import com.google.gson.annotations.Expose
import java.io.Serializable

class Thumbnail() : Serializable {

    @Expose
    private var low: String? = ""

    @Expose
    private var medium: String? = ""

    @Expose
    private var high: String? = ""

    @Expose
    private var landscape: String? = ""

    public fun getLandscape():String {
        // Falls back to toString when landscape is null or empty.
        return landscape?.takeIf { it.isNotEmpty() } ?: this.toString() 
    }

    constructor(low: String): this() {
        this.low = low
    }

    override
    /**
     * Tries medium, then low, then high. The one-argument constructor sets only low, so
     * Thumbnail("a.jpg") prints "a.jpg", because medium defaults to empty.
     */
    fun toString(): String {
        return medium?.takeIf { it.isNotEmpty() } ?:
            low?.takeIf { it.isNotEmpty() } ?:
            high?.takeIf { it.isNotEmpty() } ?: ""
    }

}
