package com.bitmovin.player.thumbnail

import com.bitmovin.player.api.event.data.WarningEvent
import com.bitmovin.player.config.Thumbnail

/**
 * The thumbnails of a track, or the warning that tells why there are none.
 */
sealed class ThumbnailTrackResult {
    data class Success(val thumbnails: List<Thumbnail>) : ThumbnailTrackResult()

    data class Error(val warning: WarningEvent) : ThumbnailTrackResult()
}
