/*
 * Describes one advert entry that Gson parses from the adverts array: a position, a URL and a
 * private type, each null when the JSON omits it.
 */
package es.zenvivex.laligatvott.common.dsp

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AdvertsConfiguration(
    @SerializedName("position")
    @Expose
    val position: String? = null,
    @SerializedName("url")
    @Expose
    val url: String? = null,
    @SerializedName("type")
    @Expose
    private val type: String? = null
) : Serializable
