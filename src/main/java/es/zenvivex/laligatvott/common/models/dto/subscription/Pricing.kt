/*
 * Price data for a rate plan charge; only currency and price are public, while tiers, units,
 * overage and discounts stay private strings.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.math.BigDecimal

/**
 * price is a BigDecimal, so Gson keeps the JSON number's exact decimal digits: 9.99 stays 9.99
 * rather than a binary double approximation, and both public fields stay null when their keys are
 * missing.
 */
data class Pricing(
    @SerializedName("currency")
    @Expose
    val currency: String? = null,
    @SerializedName("price")
    @Expose
    val price: BigDecimal? = null,
    @SerializedName("tiers")
    @Expose
    private var tiers: String? = null,
    @SerializedName("includedUnits")
    @Expose
    private var includedUnits: String? = null,
    @SerializedName("overagePrice")
    @Expose
    private var overagePrice: String? = null,
    @SerializedName("discountPercentage")
    @Expose
    private var discountPercentage: String? = null,
    @SerializedName("discountAmount")
    @Expose
    private var discountAmount: String? = null
) : Serializable
