/*
 * Gson model of the last accepted policy: accepted version, user id and whether that version is
 * the current one, all private.
 */
package es.zenvivex.laligatvott.common.models.legalconditions

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LastAcceptedPolicy {
    @SerializedName("VersionAccepted")
    @Expose
    private var versionAccepted: Float = 0.toFloat()
    @SerializedName("IdUser")
    @Expose
    private var idUser: String? = null
    @SerializedName("IsActualVersion")
    @Expose
    private var isActualVersion: Boolean = false
}
