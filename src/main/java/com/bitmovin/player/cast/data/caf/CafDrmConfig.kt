/*
 * Holds one DRM system, its license URL and optional request headers for the receiver.
 */
package com.bitmovin.player.cast.data.caf

import com.bitmovin.player.ProtectionSystem

data class CafDrmConfig(
    val protectionSystem: ProtectionSystem,
    val licenseUrl: String,
    val headers: Map<String, String>?,
)
