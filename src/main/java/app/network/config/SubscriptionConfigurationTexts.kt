/*
 * A Gson model for the localized texts of the subscription configuration: the subscription-needed
 * and profile titles, and the geoblocked title and subtitle.
 */
package app.network.config

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import es.zenvivex.laligatvott.common.models.entities.helpers.LocalizedString

/**
 * The JSON keys come from SerializedName, so renaming a property keeps its key;
 * "geobloquedsubtitle" must stay all lowercase to match. Since all parameters have defaults,
 * missing keys become empty LocalizedString values.
 */
data class SubscriptionConfigurationTexts(
    @Expose @SerializedName("subscriptionNeededTitle") val subscriptionNeededTitle: LocalizedString = LocalizedString(),
    @Expose @SerializedName("subscriptionNeededSubtitle") val subscriptionNeededSubtitle: LocalizedString = LocalizedString(),
    @Expose @SerializedName("subscriptionNeededExplanation") val subscriptionNeededExplanation: LocalizedString = LocalizedString(),
    @Expose @SerializedName("subscriptionProfileTitle") val subscriptionProfileTitle: LocalizedString = LocalizedString(),
    @Expose @SerializedName("subscriptionProfileSubtitle") val subscriptionProfileSubtitle: LocalizedString = LocalizedString(),
    @Expose @SerializedName("geobloquedTitle") val geobloquedTitle: LocalizedString = LocalizedString(),
    @Expose @SerializedName("geobloquedsubtitle") val geobloquedsubtitle: LocalizedString = LocalizedString()
)
