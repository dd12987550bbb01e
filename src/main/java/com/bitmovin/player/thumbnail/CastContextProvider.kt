package com.bitmovin.player.thumbnail

import com.bitmovin.player.config.Thumbnail

/**
 * Gives the thumbnail of a playback time (s), or null when there is none.
 */
interface CastContextProvider {
    fun getThumbnail(time: Double): Thumbnail?
}
