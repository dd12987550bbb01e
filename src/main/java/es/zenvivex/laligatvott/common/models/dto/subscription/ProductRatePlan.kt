/*
 * Describes one rate plan with camelCase and C-suffixed JSON keys and a single nested charge. It
 * derives from that charge's billing period how many months one period covers. Only status, the
 * start date, contract, charge and pesoC are public; the rest are private.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The key "productRatePlanCharge" maps to a field named productRatePlanCharges that holds one
 * object. periodInMonths has no backing field, so Gson neither reads nor writes it. For "Quarter"
 * it lowercases to "quarter" and returns "3"; a null charge or an unlisted period returns null.
 */
data class ProductRatePlan(
    @SerializedName("id")
    @Expose
    private var id: String? = null,
    @SerializedName("status")
    @Expose
    val status: String? = null,
    @SerializedName("name")
    @Expose
    private var name: String? = null,
    @SerializedName("description")
    @Expose
    private var description: String? = null,
    @SerializedName("effectiveStartDate")
    @Expose
    val effectiveStartDate: String? = null,
    @SerializedName("effectiveEndDate")
    @Expose
    private var effectiveEndDate: String? = null,
    @SerializedName("contractEffective")
    @Expose
    val contractEffective: String? = null,
    @SerializedName("promotionCodeC")
    @Expose
    private var promotionCodeC: String? = null,
    @SerializedName("periodoGratuitoC")
    @Expose
    private var periodogratuitoC: Int = 0,
    @SerializedName("productRatePlanCharge")
    @Expose
    val productRatePlanCharges: ProductRatePlanCharges? = null,
    @SerializedName("pesoC")
    @Expose
    val pesoC: String? = null
) : Serializable {
    /** The billing period as a count of months: "1", "3", "6" or "12"; null when unknown. */
    val periodInMonths: String?
        get() = when (productRatePlanCharges?.billingPeriod?.lowercase()) {
            "month" -> "1"
            "quarter" -> "3"
            "semi-annual", "semiannual" -> "6"
            "annual" -> "12"
            else -> null
        }
}
