/*
 * Gson-mapped response pairing an info string with the authInfo block; both are read-only and null
 * when their keys are absent.
 */
package es.zenvivex.laligatvott.common.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import es.zenvivex.laligatvott.common.models.dspmodels.AuthInfo

class InfoLoginTv {
    @SerializedName("info")
    @Expose
        val info: String? = null

    @SerializedName("authInfo")
    @Expose
        val auth: AuthInfo? = null
}
