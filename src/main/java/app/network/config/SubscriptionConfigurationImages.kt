/*
 * A Gson model for the localized image entries of the subscription configuration, one for each
 * landing, dialog, profile and register-needed screen.
 */
package app.network.config

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import es.zenvivex.laligatvott.common.models.entities.helpers.LocalizedString

/**
 * Because every parameter has a default, Kotlin also makes a no-argument constructor, so a key
 * missing from the JSON keeps an empty LocalizedString.
 */
data class SubscriptionConfigurationImages(
    @Expose @SerializedName("landingPlus") val landingPlus: LocalizedString = LocalizedString(),
    @Expose @SerializedName("landingFree") val landingFree: LocalizedString = LocalizedString(),
    @Expose @SerializedName("subscriptionNeededDialog") val subscriptionNeededDialog: LocalizedString = LocalizedString(),
    @Expose @SerializedName("profileSubscription") val profileSubscription: LocalizedString = LocalizedString(),
    @Expose @SerializedName("registerNeededSubscriptions") val registerNeededSubscriptions: LocalizedString = LocalizedString(),
    @Expose @SerializedName("registerNeededFree") val registerNeededFree: LocalizedString = LocalizedString()
)
