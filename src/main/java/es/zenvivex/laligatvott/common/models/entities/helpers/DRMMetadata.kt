/*
 * Carries DRM details parsed by Gson: the "widevine" object as a DRMLicense and an "authToken"
 * string that defaults to empty.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DRMMetadata: Serializable {

    @Expose
    @SerializedName("widevine")
    private var drmLicense: DRMLicense? = DRMLicense()

    /**
     * If the field ends up null, for example from a JSON null, the getter returns a fresh empty
     * DRMLicense so callers never receive null.
     */
    public fun getDrmLicense(): DRMLicense = drmLicense ?: DRMLicense()

    @Expose
    @SerializedName("authToken")
    private var authToken = ""

    public fun getAuthToken(): String = authToken

}
