package es.zenvivex.laligatvott.common.models.entities.helpers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Manifest : Serializable {

    @Expose
    @SerializedName("drm")
    private var isDrm: Boolean = false

    @Expose
    @SerializedName("sources")
    private var source: Source = Source() // Default to empty Source

    @Expose
    @SerializedName("drmMetadata")
    private var drmMetadata: DRMMetadata? = null

    fun getDrmMetadata(): DRMMetadata = drmMetadata ?: DRMMetadata() // Default when absent

    /**
     * Tries DASH, then HLS, then HLSv3, then the default URL. The first non-empty one wins, and
     * the result is "" when all are empty.
     */
    fun getPlaybackUrl(): String {
        return source.getDash().ifEmpty { // Use .ifEmpty for strings
            source.getHls().ifEmpty {
                source.getHlsv3().ifEmpty {
                    source.getDefaultUrl()
                }
            }
        }
    }

    /**
     * True only when drmMetadata is present and its license URL is non-empty. The drm flag is not
     * consulted.
     */
    fun hasDrmLicense(): Boolean {
        val metadata = drmMetadata ?: return false // If drmMetadata is null, no license
        val license = metadata.getDrmLicense() // This returns DRMLicense, not null due to default
        return license.getLicense().isNotEmpty() // Check if the license string is not empty
    }

    /**
     * Checks the same four URLs as getPlaybackUrl, so it is true exactly when that returns a
     * non-empty string.
     */
    fun hasSource(): Boolean {
        return source.getDash().isNotEmpty() ||
               source.getDefaultUrl().isNotEmpty() ||
               source.getHls().isNotEmpty() ||
               source.getHlsv3().isNotEmpty()
    }
}
