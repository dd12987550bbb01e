package com.bitmovin.player

import com.bitmovin.player.api.event.data.MetadataEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.Backend
import support.waitUntil

/** An HLS playlist's SCTE-35 cue becomes the player's SCTE metadata event as playback reaches its segment. */
@RunWith(RobolectricTestRunner::class)
class MetadataTest {

    @Test
    fun theCueOfTheThirdSegmentArrivesAtEightSeconds() {
        Backend.reset()
        val player = BelowLicenceCheck(RuntimeEnvironment.getApplication())
        val seen = mutableListOf<Pair<MetadataEvent, Double>>()
        player.on(MetadataEvent::class) { seen += it to player.services.timeService.currentTime }
        player.loadVideo("v3")
        player.services.remotePlayer.play()
        waitUntil(20) { seen.isNotEmpty() }
        val (event, at) = seen.single()
        assertEquals("SCTE", event.type)
        assertEquals(8.0, event.metadata.startTime, 0.0) // the segment's start, in seconds
        assertTrue(at >= 8.0)
        player.close()
    }
}
