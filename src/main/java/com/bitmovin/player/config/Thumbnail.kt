package com.bitmovin.player.config

import android.net.Uri

/**
 * One thumbnail of a thumbnail track: the time span it stands for (s), its place in the image
 * (x, y, width, height in pixels), the image and its text.
 */
data class Thumbnail(
    val start: Double,
    val end: Double,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val uri: Uri,
    val text: String,
)
