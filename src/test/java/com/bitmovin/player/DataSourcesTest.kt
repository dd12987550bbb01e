package com.bitmovin.player

import com.bitmovin.player.api.event.data.DownloadFinishedEvent
import com.bitmovin.player.api.event.data.ErrorEvent
import com.bitmovin.player.config.network.HttpRequestType
import com.google.android.exoplayer2.upstream.p
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.Backend
import support.waitUntil

/**
 * The segments of a played DASH video come through the player's own data sources: each is a
 * DownloadFinishedEvent of its track's request type with the served size, and the transfers feed
 * the bandwidth meter; a refused segment is retried or not as the error-filtering sample stream decides.
 */
@RunWith(RobolectricTestRunner::class)
class DataSourcesTest {

    private val downloads = mutableListOf<DownloadFinishedEvent>()
    private val errors = mutableListOf<ErrorEvent>()

    private fun play(): BelowLicenceCheck {
        val player = BelowLicenceCheck(RuntimeEnvironment.getApplication())
        player.on(DownloadFinishedEvent::class) { downloads += it }
        player.on(ErrorEvent::class) { errors += it }
        player.loadVideo("v1")
        player.services.remotePlayer.play()
        return player
    }

    private fun segments(type: HttpRequestType) = downloads.filter { it.downloadType == type }.map { it.url.substringAfter("/media/v1/") }

    @Test
    fun theSegmentsComeThroughThePlayersDataSourcesAndFeedTheBandwidthMeter() {
        Backend.reset()
        val player = play()
        waitUntil(20) { segments(HttpRequestType.MEDIA_VIDEO).size >= 3 && segments(HttpRequestType.MEDIA_AUDIO).size >= 3 }
        assertEquals(listOf("v360/init.mp4", "v360/1.m4s", "v360/2.m4s"), segments(HttpRequestType.MEDIA_VIDEO).take(3))
        assertEquals(listOf("a-es/init.mp4", "a-es/1.m4s", "a-es/2.m4s"), segments(HttpRequestType.MEDIA_AUDIO).take(3))
        val segment = downloads.first { it.url.endsWith("v360/1.m4s") }
        assertEquals(java.net.URL(segment.url).readBytes().size.toLong(), segment.size)
        assertTrue(segment.httpStatus == 200 && segment.downloadTime > 0)
        assertNotEquals(p.DEFAULT_INITIAL_BITRATE_ESTIMATE, player.bandwidthMeter.bitrateEstimate)
        assertTrue(errors.isEmpty())
        player.close()
    }

    @Test
    fun aServerErrorIsRetriedButARefusedSegmentEndsPlayback() {
        Backend.reset().failMedia("v360/2.m4s", 503, 1)
        var player = play()
        waitUntil(20) { segments(HttpRequestType.MEDIA_VIDEO).count { it == "v360/3.m4s" } == 1 }
        assertEquals(listOf(503, 200), downloads.filter { it.url.endsWith("v360/2.m4s") }.map { it.httpStatus })
        assertTrue(errors.isEmpty())
        player.close()

        downloads.clear()
        Backend.server.failMedia("v360/2.m4s", 403, 5)
        player = play()
        waitUntil(20) { errors.isNotEmpty() }
        assertEquals(listOf(403), downloads.filter { it.url.endsWith("v360/2.m4s") }.map { it.httpStatus }) // not retried
        assertEquals(1020, errors.first().code) // the source error, as for an unreachable manifest
        player.close()
    }
}
