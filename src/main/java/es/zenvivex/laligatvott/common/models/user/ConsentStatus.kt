/*
 * Gson model of one user's answer to one consent, with its last change date.
 */
package es.zenvivex.laligatvott.common.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConsentStatus {

    @SerializedName("IdConsent")
    @Expose
    private var idConsent: String? = null

    @SerializedName("IdUser")
    @Expose
    private var idUser: String? = null

    @SerializedName("Consent")
    @Expose
    private var isAccepted: Boolean = false

    @SerializedName("LastModificationDate")
    @Expose
    private var lastModificationDate: String? = null

}
