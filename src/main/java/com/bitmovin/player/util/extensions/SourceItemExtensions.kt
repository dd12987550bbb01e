@file:JvmName("SourceItemExtensions")

package com.bitmovin.player.util.extensions

import com.bitmovin.player.config.media.MediaSourceType
import com.bitmovin.player.config.media.SourceItem
import java.io.IOException

/**
 * The URL to play of a source item: its DASH, HLS or Smooth manifest, else its first progressive
 * source; an item with none cannot be played.
 */
@Throws(IOException::class)
fun resolveSource(item: SourceItem): String {
    val url = when (item.type) {
        MediaSourceType.DASH -> item.dashSource?.url
        MediaSourceType.HLS -> item.hlsSource?.url
        MediaSourceType.SMOOTH -> item.smoothSource?.url
        else -> item.progressiveSources.firstOrNull()?.url
    }
    return url ?: throw IOException("The source item has no playable source")
}

/**
 * Milliseconds as seconds.
 */
fun Long.millisToSeconds(): Double = this / 1000.0
