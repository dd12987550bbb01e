@file:JvmName("CastHelpersKt")

package com.bitmovin.player.util

import android.util.Base64
import com.bitmovin.player.config.media.MediaSourceType
import com.bitmovin.player.config.media.SourceItem
import com.bitmovin.player.json.JsonConverter

/**
 * Base64 of the bytes, without line breaks.
 */
fun encodeBase64(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

/**
 * The MIME type of the source item's stream, as a cast receiver takes it for the content type.
 */
fun SourceItem.toContentType(): String = when (type) {
    MediaSourceType.DASH -> "application/dash+xml"
    MediaSourceType.HLS -> "application/x-mpegurl"
    MediaSourceType.SMOOTH -> "application/vnd.ms-sstr+xml"
    else -> "video/mp4"
}

/**
 * The source item as JSON.
 */
fun SourceItem.toSourceItemJsonString(): String = JsonConverter.getInstance().toJson(this)

/**
 * Seconds to whole milliseconds.
 */
val Double.convertedSecondsToMs: Long
    get() = (this * 1000).toLong()

/**
 * Milliseconds to seconds.
 */
val Long.transformedMsToSeconds: Double
    get() = this / 1000.0
