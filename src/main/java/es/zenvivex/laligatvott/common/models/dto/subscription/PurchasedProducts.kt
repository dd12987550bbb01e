/*
 * Gson-mapped record of a purchased product: id, sku, name, effective start and end dates as raw
 * strings, and its rate plans. Every field is nullable, so absent keys simply stay null.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PurchasedProducts(
    @SerializedName("id") @Expose var id: String?,
    @SerializedName("sku") @Expose var sku: String?,
    @SerializedName("name") @Expose var name: String?,
    @SerializedName("effectiveStartDate") @Expose var effectiveStartDate: String?,
    @SerializedName("effectiveEndDate") @Expose var effectiveEndDate: String?,
    @SerializedName("productRatePlans") @Expose var productRatePlans: ProductRatePlans?
) : Serializable
