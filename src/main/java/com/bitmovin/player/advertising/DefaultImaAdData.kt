/*
 * Holds IMA ad metadata as an immutable value in which every field is optional. Equality and
 * hashing are written by hand so that the wrapperAdIds array is compared by content. All other
 * fields are bundled by otherFields and compared as one list.
 */
package com.bitmovin.player.advertising

import com.bitmovin.player.model.advertising.AdPricing
import com.bitmovin.player.model.advertising.AdSurvey
import com.bitmovin.player.model.advertising.AdSystem
import com.bitmovin.player.model.advertising.Advertiser
import com.bitmovin.player.model.advertising.Creative
import com.bitmovin.player.model.advertising.MediaFileDeliveryType
import com.bitmovin.player.model.advertising.ima.ImaAdData

internal data class DefaultImaAdData(
    override val adTitle: String? = null,
    override val adSystem: AdSystem? = null,
    override val wrapperAdIds: Array<String> = emptyArray(),
    override val adDescription: String? = null,
    override val advertiser: Advertiser? = null,
    override val apiFramework: String? = null,
    override val creative: Creative? = null,
    override val mediaFileId: String? = null,
    override val delivery: MediaFileDeliveryType? = null,
    override val codec: String? = null,
    override val minSuggestedDuration: Double? = null,
    override val pricing: AdPricing? = null,
    override val survey: AdSurvey? = null,
    override val mimeType: String? = null,
    override val bitrate: Int? = null,
    override val minBitrate: Int? = null,
    override val maxBitrate: Int? = null,
    override val dealId: String? = null,
    override val traffickingParameters: String? = null,
) : ImaAdData {

    /**
     * Equality looks at every field, with wrapperAdIds compared by content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so an object of any other ImaAdData
        // implementation is never equal, even with matching values.
        if (javaClass != other?.javaClass) return false

        other as DefaultImaAdData

        // The generated data-class equals compares arrays by reference, so contentEquals is needed
        // here: two instances holding separate arrays of ["a", "b"] compare equal.
        if (!wrapperAdIds.contentEquals(other.wrapperAdIds)) return false
        // List equality compares the remaining fields pairwise and in order, each with its own
        // equals, and a null entry matches only null.
        if (otherFields() != other.otherFields()) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal instances always share a hash code.
     */
    override fun hashCode(): Int {
        // Combines the array's content hash with the list hash. For example, a contentHashCode of
        // 5 and a list hash of 7 give 31*5+7 = 162.
        return 31 * wrapperAdIds.contentHashCode() + otherFields().hashCode()
    }

    /**
     * Any new constructor property must be added to this list, or both equals and hashCode will
     * ignore it. wrapperAdIds is left out because it is compared separately above.
     */
    private fun otherFields(): List<Any?> = listOf(
        adTitle, adSystem, adDescription, advertiser, apiFramework, creative, mediaFileId,
        delivery, codec, minSuggestedDuration, pricing, survey, mimeType, bitrate, minBitrate,
        maxBitrate, dealId, traffickingParameters,
    )
}
