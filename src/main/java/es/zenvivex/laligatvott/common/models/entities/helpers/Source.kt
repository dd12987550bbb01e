/*
 * Holds alternative stream URLs parsed by Gson, one per format key. Each getter turns a missing
 * value into an empty string, so callers can test with isEmpty instead of checking for null.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Source : Serializable {

    @Expose
    @SerializedName("defaultUrl")
    private var defaultUrl: String? = null 

    public fun getDefaultUrl(): String = defaultUrl ?: "" 

    @Expose
    @SerializedName("dash")
    private var dash: String? = null 

    public fun getDash(): String = dash ?: ""

    @Expose
    @SerializedName("hls")
    private var hls: String? = null 

    public fun getHls(): String = hls ?: ""

    @Expose
    @SerializedName("hlsv3")
    private var hlsv3: String? = null 

    public fun getHlsv3(): String = hlsv3 ?: ""
}
