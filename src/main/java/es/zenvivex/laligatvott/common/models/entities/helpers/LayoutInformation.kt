/*
 * Groups the category, stage, tag info and subscriptions that Gson reads for a layout item. Every
 * getter here returns an empty placeholder object instead of null, so callers can chain calls such
 * as getTagInfo().getName() without null checks.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import es.zenvivex.laligatvott.common.models.dto.subscription.Subscription
import java.io.Serializable

class LayoutInformation: Serializable {

    @Expose
    @SerializedName("category")
    private var category: LocalizedString? = null

    fun getCategory(): LocalizedString = category ?: LocalizedString()

    /**
     * The JSON key is "stage", while the field and getter use the name matchday.
     */
    @Expose
    @SerializedName("stage")
    private var matchday: Matchday? = null

    fun getMatchday(): Matchday = matchday ?: Matchday()

    @Expose
    @SerializedName("tag_info")
    private var tagInfo: TagInfo? = null

    fun getTagInfo(): TagInfo = tagInfo ?: TagInfo(LocalizedString())

    /**
     * Exposed as a plain Java field and left nullable, unlike the other members, so callers must
     * handle null themselves.
     */
    @Expose
    @SerializedName("subscriptions")
    @JvmField
    var subscriptions: List<Subscription>? = null

}
