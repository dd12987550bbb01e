package com.bitmovin.player

import com.bitmovin.player.api.event.data.MetadataEvent
import com.bitmovin.player.api.event.data.MetadataParsedEvent
import com.bitmovin.player.model.emsg.EventMessage
import com.bitmovin.player.model.scte.ScteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.Backend
import support.waitUntil

/**
 * An HLS playlist's SCTE-35 cue becomes the player's SCTE metadata event as playback reaches its
 * segment; a DASH manifest's events are decoded as emsg and become EMSG metadata at their times.
 */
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
        val cue = event.metadata.get(0) as ScteMessage // the tag's only attribute, which no comma ends
        assertEquals("#EXT-X-CUE-OUT:DURATION" to "8", cue.key to cue.value)
        assertEquals(8.0, event.metadata.startTime, 0.0) // the segment's start, in seconds
        assertTrue(at >= 8.0)
        player.close()
    }

    @Test
    fun theManifestsEventsBecomeEmsgMetadataAtTheirTimes() {
        Backend.reset()
        val player = BelowLicenceCheck(RuntimeEnvironment.getApplication())
        val parsed = mutableListOf<MetadataParsedEvent>()
        val seen = mutableListOf<Pair<MetadataEvent, Double>>()
        player.on(MetadataParsedEvent::class) { parsed += it }
        player.on(MetadataEvent::class) { seen += it to player.services.timeService.currentTime }
        player.loadVideo("v6") // the video whose manifest has chapter events
        player.services.remotePlayer.play()
        waitUntil(20) { seen.size >= 2 }
        assertEquals(listOf("EMSG", "EMSG"), parsed.map { it.type })
        val messages = seen.map { (it.first.metadata.get(0) as EventMessage) }
        assertEquals(listOf("Chapter 1", "Chapter 2"), messages.map { String(it.messageData) })
        assertEquals(listOf("urn:stand-in:chapters" to 4000L, "urn:stand-in:chapters" to 4000L), messages.map { it.schemeIdUri to it.durationMs })
        assertTrue(seen[0].second >= 2.0 && seen[1].second >= 6.0)
        player.close()
    }
}
