/*
 * User consent read from JSON (group, id, client group, title, dates) alongside local state such
 * as enabled flag, telemetry name and switch.
 */
package es.zenvivex.laligatvott.common.models.user

import android.widget.Switch
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Consent {

    private var isEnabled: Boolean = false
    private var telemetryName: String? = null

    @SerializedName("ModificationDate")
    @Expose
    private var creationDate: String? = null

    @SerializedName("LastModificationDate")
    @Expose
    private var lastModificationDate: String? = null

    @SerializedName("ConsentGroup")
    @Expose
    private var consentGroup: String? = null

    @SerializedName("IdConsent")
    @Expose
    private var id: String? = null

    @SerializedName("ClientGroupId")
    @Expose
    private var clientGroupId: String? = null

    @SerializedName("Title")
    @Expose
    private var description: String? = null

    // View logic
    private var aSwitch: Switch? = null
    private var title: String? = null

    /**
     * Names of the consent groups, such as sponsors, LaLiga and legal conditions acceptance.
     */
    companion object {
        const val SPONSORS = "SPONSORS"
        const val LALIGA = "LALIGA"
        const val CONDITIONS_ACCEPTANCE = "LEGAL_CONDITIONS"
    }
}
