/*
 * Holds a base product image, an image set and texts, read from JSON, where the texts come from
 * the translations key. Every parameter has a default, so a fresh instance is usable before any
 * JSON arrives.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription.configuration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import app.network.config.SubscriptionConfigurationImages
import app.network.config.SubscriptionConfigurationTexts

data class SubscriptionConfiguration(
    @SerializedName("baseProductImage") @Expose
    var baseProductImage: String = "",

    @SerializedName("images") @Expose
    var images: SubscriptionConfigurationImages = SubscriptionConfigurationImages(),

    @SerializedName("translations") @Expose
    var texts: SubscriptionConfigurationTexts = SubscriptionConfigurationTexts(),
)
