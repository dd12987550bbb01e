/*
 * Gson model of a version number split into minor and major parts.
 */
package es.zenvivex.laligatvott.common.models.legalconditions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MinorMajor {
    @SerializedName("Minor")
    @Expose
    var minor: Int = 0
        private set

    @SerializedName("Major")
    @Expose
    var major: Int = 0
        private set

    /**
     * True unless both parts are 0: 1.0 and 0.3 count, while JSON lacking both keys leaves 0.0 and
     * gives false.
     */
    fun hasVersion(): Boolean {
        return major != 0 || minor != 0
    }
}
