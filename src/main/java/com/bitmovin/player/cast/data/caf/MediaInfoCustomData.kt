/*
 * Holds the receiver custom data: an optional DRM config and optional string metadata.
 */
package com.bitmovin.player.cast.data.caf

data class MediaInfoCustomData(
    val drm: CafDrmConfig?,
    val metadata: Map<String, String>?,
)
