/*
 * Turns ad sources into AdTag values. A scheduled item yields tags for its sources from a computed
 * offset onward, and a single source yields one tag with a type the caller chooses. Both paths
 * build their tags through buildAdTag.
 */
package com.bitmovin.player.advertising

import com.bitmovin.player.config.advertising.AdSource
import com.bitmovin.player.config.advertising.AdSourceType
import com.bitmovin.player.model.advertising.AdTag
import com.bitmovin.player.model.advertising.AdTagType

internal fun ScheduledAdItem.toAdTags(): Array<AdTag> {
    return convertAdItem()
}

/**
 * Skips sources already used up: the drop count is sourceCount - remainingSourceCount - 1, so with
 * 4 sources and 2 remaining it drops 1 and returns tags for the last 3.
 */
private fun ScheduledAdItem.convertAdItem(): Array<AdTag> {
    val adItem = adItem
    return adItem.sources
        .drop(sourceCount - remainingSourceCount - 1)
        .map { it.buildAdTag() }
        .toTypedArray()
}

internal fun AdSource.toAdTag(type: AdTagType): AdTag {
    return buildAdTag(overrideType = type)
}

/**
 * Every source type maps to AdTagType.UNKNOWN. The when is an exhaustive expression over the enum,
 * so a new AdSourceType must be added here before the code compiles.
 */
private fun AdSourceType.toAdTagType(): AdTagType {
    return when (this) {
        AdSourceType.IMA -> AdTagType.UNKNOWN
        AdSourceType.UNKNOWN -> AdTagType.UNKNOWN
        AdSourceType.PROGRESSIVE -> AdTagType.UNKNOWN
    }
}

private fun AdSource.buildAdTag(overrideType: AdTagType? = null): AdTag {
    val tag = tag
    // A non-null overrideType wins; otherwise the tag type is derived from the source's own type.
    val type = overrideType ?: type.toAdTagType()

    return AdTag(
        tag = tag,
        type = type,
    )
}
