/*
 * Rate plan shape used inside Product, read from JSON keys such as "RatePlanCode__c" and holding a
 * list of charges rather than ProductRatePlan's single charge.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field is private, so outside code gets only equals, hashCode, toString and copy. A missing
 * "PeriodoGratuito__c" key leaves 0, and a missing charges list stays null rather than empty.
 */
data class ProductRatePlans(
    @SerializedName("id")
    @Expose
    private var id: String? = null,
    @SerializedName("status")
    @Expose
    private var status: String? = null,
    @SerializedName("name")
    @Expose
    private var name: String? = null,
    @SerializedName("description")
    @Expose
    private var description: String? = null,
    @SerializedName("effectiveStartDate")
    @Expose
    private var effectiveStartDate: String? = null,
    @SerializedName("effectiveEndDate")
    @Expose
    private var effectiveEndDate: String? = null,
    @SerializedName("RatePlanCode__c")
    @Expose
    private var ratePlanCode__c: String? = null,
    @SerializedName("PeriodoGratuito__c")
    @Expose
    private var periodoGratuito__c: Int = 0,
    @SerializedName("productRatePlanCharges")
    @Expose
    private var productRatePlanCharges: List<ProductRatePlanCharges>? = null
) : Serializable
