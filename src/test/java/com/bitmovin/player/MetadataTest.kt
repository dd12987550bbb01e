package com.bitmovin.player

import app.player.PlayerConfigBuilder
import com.bitmovin.player.api.event.data.MetadataEvent
import com.bitmovin.player.config.advertising.AdvertisingConfiguration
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
        val app = RuntimeEnvironment.getApplication()
        val player = BelowLicenceCheck(app)
        val seen = mutableListOf<Pair<MetadataEvent, Double>>()
        player.on(MetadataEvent::class) { seen += it to player.services.timeService.currentTime }
        player.load(PlayerConfigBuilder(app, videoWithManifest("v3")).createConfiguration().apply { advertisingConfiguration = AdvertisingConfiguration() })
        player.services.remotePlayer.play()
        waitUntil(20) { seen.isNotEmpty() }
        val (event, at) = seen.single()
        assertEquals("SCTE", event.type)
        assertEquals(8.0, event.metadata.startTime, 0.0) // the segment's start, in seconds
        assertTrue(at >= 8.0)
        player.close()
    }
}
