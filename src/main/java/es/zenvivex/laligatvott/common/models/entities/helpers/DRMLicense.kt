/*
 * Holds a license server URL that Gson fills from the "licenseServerUrl" key; a missing key leaves
 * it empty.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DRMLicense: Serializable {

    @Expose
    @SerializedName("licenseServerUrl")
    private var license = ""

    public fun getLicense(): String = license

}
