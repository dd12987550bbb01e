package com.bitmovin.player.config.track

/**
 * A role of a track as the manifest declares it: the scheme, its value and the role id.
 */
data class MediaTrackRole(
    val schemeIdUri: String,
    val value: String,
    val id: String? = null,
)
