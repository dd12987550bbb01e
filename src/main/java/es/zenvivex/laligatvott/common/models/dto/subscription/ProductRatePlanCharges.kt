/*
 * One charge of a rate plan, carrying its billing period and nested Pricing; the other descriptive
 * fields are private.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * billingPeriod is the raw text that ProductRatePlan.periodInMonths matches case-insensitively,
 * and Pricing must stay Serializable for this class to serialize.
 */
data class ProductRatePlanCharges(
    @SerializedName("id")
    @Expose
    private var id: String? = null,
    @SerializedName("name")
    @Expose
    private var name: String? = null,
    @SerializedName("type")
    @Expose
    private var type: String? = null,
    @SerializedName("model")
    @Expose
    private var model: String? = null,
    @SerializedName("billingPeriod")
    @Expose
    val billingPeriod: String? = null,
    @SerializedName("pricing")
    @Expose
    val pricing: Pricing? = null
) : Serializable
