package com.bitmovin.player.model.advertising

/**
 * An ad tag URL and the kind of ad response it gives.
 */
data class AdTag(val tag: String, val type: AdTagType)

enum class AdTagType {
    UNKNOWN
}
