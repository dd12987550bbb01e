package com.bitmovin.player

import com.bitmovin.player.config.track.ThumbnailTrack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.Backend
import support.waitUntil

/** A source's WebVTT thumbnail track is fetched and parsed by the player's thumbnail service, which then gives the tile for a time. */
@RunWith(RobolectricTestRunner::class)
class ThumbnailTest {

    @Test
    fun theTileForATimeComesFromTheSourcesThumbnailTrack() {
        Backend.reset()
        val player = BelowLicenceCheck(RuntimeEnvironment.getApplication())
        val track = Backend.server.baseUrl() + "media/v1/thumbnails.vtt"
        player.loadVideo("v1") { it.sourceItem.thumbnailTrack = ThumbnailTrack(track) }
        val thumbnails = player.services.thumbnailService
        waitUntil(20) { thumbnails.getThumbnail(0.0) != null }

        val tile = thumbnails.getThumbnail(55.0)!! // the sixth tile: second row, second column
        assertEquals(50.0, tile.start, 0.0)
        assertEquals(60.0, tile.end, 0.0)
        assertEquals(listOf(160, 90, 160, 90), listOf(tile.x, tile.y, tile.width, tile.height))
        assertEquals(Backend.server.baseUrl() + "media/v1/sprite.jpg", tile.uri.toString())
        assertNull(thumbnails.getThumbnail(301.0)) // past the video's 300 s
        player.close()
    }
}
