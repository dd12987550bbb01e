@file:JvmName("MediaSourceBuilder")

package com.bitmovin.player.util

import android.net.Uri
import com.bitmovin.player.config.media.MediaSourceType
import com.bitmovin.player.config.media.SourceItem
import com.bitmovin.player.util.extensions.resolveSource
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.StreamKey

/**
 * The media item of a source item: its URL, the MIME type of its kind, the source item as tag.
 */
fun buildMediaItem(item: SourceItem, url: String): MediaItem =
    MediaItem.Builder()
        .setUri(Uri.parse(url))
        .setMimeType(item.mimeType())
        .setTag(item)
        .build()

/**
 * The media item of a source item restricted to the given streams (downloaded content).
 */
fun buildMediaItem(item: SourceItem, streamKeys: List<StreamKey>): MediaItem =
    MediaItem.Builder()
        .setUri(Uri.parse(resolveSource(item)))
        .setMimeType(item.mimeType())
        .setStreamKeys(streamKeys)
        .setTag(item)
        .build()

/**
 * The id a remote receiver knows the source by: its URL.
 */
fun toContentId(item: SourceItem): String = resolveSource(item)

private fun SourceItem.mimeType(): String? = when (type) {
    MediaSourceType.DASH -> "application/dash+xml"
    MediaSourceType.HLS -> "application/x-mpegURL"
    MediaSourceType.SMOOTH -> "application/vnd.ms-sstr+xml"
    else -> null
}
