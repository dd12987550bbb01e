/*
 * Room entity, keyed by id, that also maps a user's subscription from JSON: product sku and name,
 * start and end dates kept as raw strings, an optional next renewal date and a single rate plan.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Entity
data class UserSubscription(
    @SerializedName("id") @Expose @PrimaryKey val id: String,
    @SerializedName("sku") @Expose val sku: String,
    @SerializedName("name") @Expose val name: String,
    @SerializedName("effectiveStartDate") @Expose val effectiveStartDate: String,
    @SerializedName("effectiveEndDate") @Expose val effectiveEndDate: String,
    @SerializedName("nextRenewalDate") @Expose val nextRenewalDate: String?,
    @SerializedName("productRatePlan") @Expose val productRatePlan: ProductRatePlan
) : Serializable
