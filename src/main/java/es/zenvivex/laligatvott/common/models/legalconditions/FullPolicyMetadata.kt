/*
 * Gson model of a full policy's file and its minor and major version numbers, with versions
 * exposed as text.
 */
package es.zenvivex.laligatvott.common.models.legalconditions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FullPolicyMetadata {

    @SerializedName("File")
    @Expose
    var file: String? = null
        /**
         * Only deserialization sets it; callers can read it but not change it.
         */
        private set

    @SerializedName("Minor")
    @Expose
    private var minor: Int = 0

    @SerializedName("Major")
    @Expose
    private var major: Int = 0

    /**
     * Absent from JSON, the field stays 0 and this yields "0".
     */
    val minorText: String
        get() = minor.toString()

    val majorText: String
        get() = major.toString()
}
