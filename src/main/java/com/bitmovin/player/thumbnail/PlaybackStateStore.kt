package com.bitmovin.player.thumbnail

/**
 * Loads the thumbnails of a thumbnail track (its URL).
 */
interface PlaybackStateStore {
    suspend fun loadThumbnail(url: String): ThumbnailTrackResult
}
