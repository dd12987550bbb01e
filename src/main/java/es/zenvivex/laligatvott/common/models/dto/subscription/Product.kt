/*
 * Catalog product read from JSON and stored as a Room entity keyed by id, holding its rate plans
 * as ProductRatePlans.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * No parameter has a default, so there is no no-arg constructor; Gson may then build it without
 * Kotlin's null checks, leaving missing keys null despite the non-null types.
 */
@Entity
data class Product(
    @SerializedName("id")
    @Expose
    @PrimaryKey
    val id: String,
    @SerializedName("sku")
    @Expose
    val sku: String,
    @SerializedName("name")
    @Expose
    val name: String,
    @SerializedName("effectiveStartDate")
    @Expose
    val effectiveStartDate: String,
    @SerializedName("effectiveEndDate")
    @Expose
    val effectiveEndDate: String,
    @SerializedName("productRatePlans")
    @Expose
    val productRatePlans: List<ProductRatePlans>
) : Serializable
