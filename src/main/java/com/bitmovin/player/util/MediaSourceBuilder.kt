@file:JvmName("MediaSourceBuilder")

package com.bitmovin.player.util

import android.net.Uri
import com.bitmovin.player.config.media.MediaSourceType
import com.bitmovin.player.config.media.SourceItem
import com.bitmovin.player.util.extensions.resolveSource
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.StreamKey
import com.google.android.exoplayer2.util.MimeTypes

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
 * The id a V2 receiver knows the source by: the source item as JSON.
 */
fun toContentId(item: SourceItem): String = item.toSourceItemJsonString()

/**
 * The engine's MIME type of the source kind (its MimeTypes constants; the cast receiver's content type is
 * CastHelpers' toContentType()); null for progressive files, whose format the engine finds itself.
 */
private fun SourceItem.mimeType(): String? = when (type) {
    MediaSourceType.DASH -> MimeTypes.APPLICATION_MPD
    MediaSourceType.HLS -> MimeTypes.APPLICATION_M3U8
    MediaSourceType.SMOOTH -> MimeTypes.APPLICATION_SS
    else -> null
}
