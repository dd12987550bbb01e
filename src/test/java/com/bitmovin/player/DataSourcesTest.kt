package com.bitmovin.player

import android.net.Uri
import com.bitmovin.player.api.event.data.DownloadFinishedEvent
import com.bitmovin.player.api.event.data.ErrorEvent
import com.bitmovin.player.config.media.DASHSource
import com.bitmovin.player.config.media.SourceConfiguration
import com.bitmovin.player.config.media.SourceItem
import com.bitmovin.player.config.network.HttpRequestType
import com.bitmovin.player.http.RedirectHttpDataSource
import com.google.android.exoplayer2.upstream.DataSpec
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
 * the bandwidth meter; a failed segment is retried, skipped or ends playback as the error-filtering
 * sample stream and the load error policy decide. An HLS video's segments come the same way.
 */
@RunWith(RobolectricTestRunner::class)
class DataSourcesTest {

    private val downloads = java.util.concurrent.CopyOnWriteArrayList<DownloadFinishedEvent>() // the data sources report from their loading threads
    private val errors = mutableListOf<ErrorEvent>()

    private fun play(): BelowLicenceCheck {
        val player = BelowLicenceCheck(RuntimeEnvironment.getApplication())
        player.on(DownloadFinishedEvent::class) { downloads += it }
        player.on(ErrorEvent::class) { errors += it }
        player.loadVideo("v1")
        player.services.remotePlayer.play()
        return player
    }

    private fun segments(type: HttpRequestType) = downloads.filter { it.downloadType == type && it.httpStatus == 200 }.map { it.url.substringAfter("/media/v1/") }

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
    fun aServerErrorIsRetriedARefusedSegmentIsSkippedAndAPersistentErrorEndsPlayback() {
        Backend.reset().failMedia("v360/2.m4s", 503, 1)
        var player = play()
        waitUntil(20) { segments(HttpRequestType.MEDIA_VIDEO).contains("v360/3.m4s") }
        assertEquals(listOf(503, 200), downloads.filter { it.url.endsWith("v360/2.m4s") }.map { it.httpStatus })
        player.close()

        downloads.clear()
        Backend.server.failMedia("v360/2.m4s", 403, 5)
        player = play()
        waitUntil(20) { segments(HttpRequestType.MEDIA_VIDEO).contains("v360/3.m4s") }
        assertEquals(listOf(403), downloads.filter { it.url.endsWith("v360/2.m4s") }.map { it.httpStatus }) // not retried
        assertTrue(errors.isEmpty())
        player.close()

        downloads.clear()
        Backend.server.failMedia("v360/2.m4s", 500, 9)
        player = play()
        waitUntil(20) { errors.isNotEmpty() }
        assertEquals(4, downloads.count { it.url.endsWith("v360/2.m4s") }) // the first try and the policy's three retries
        assertEquals(1020, errors.first().code) // the source error, as for an unreachable manifest
        player.close()
    }

    @Test
    fun anHlsVideosSegmentsComeThroughItsMediaRequestType() {
        Backend.reset()
        val player = BelowLicenceCheck(RuntimeEnvironment.getApplication())
        player.on(DownloadFinishedEvent::class) { downloads += it }
        player.loadVideo("v3")
        waitUntil(20) { downloads.count { it.downloadType == HttpRequestType.MEDIA_VIDEO } >= 2 }
        assertEquals(listOf(HttpRequestType.MANIFEST_HLS_MASTER, HttpRequestType.MANIFEST_HLS_VARIANT), downloads.take(2).map { it.downloadType })
        assertEquals(listOf("v360/1.ts", "v360/2.ts"), downloads.filter { it.downloadType == HttpRequestType.MEDIA_VIDEO }.take(2).map { it.url.substringAfter("/media/v3/") })
        player.close()
    }

    @Test
    fun aRedirectedAndASchemeRelativeManifestPlayThroughTheRedirectAndHttpsFallbackSources() {
        Backend.reset()
        val base = Backend.server.baseUrl()
        for (url in listOf(base + "moved/media/v1/manifest.mpd", base.removePrefix("http:") + "media/v1/manifest.mpd")) {
            downloads.clear()
            val player = BelowLicenceCheck(RuntimeEnvironment.getApplication())
            player.on(DownloadFinishedEvent::class) { downloads += it }
            player.loadVideo("v1") { it.setSourceConfiguration(SourceConfiguration().apply { addSourceItem(SourceItem(DASHSource(url))) }) }
            waitUntil(20) { downloads.any { it.downloadType == HttpRequestType.MEDIA_VIDEO && it.httpStatus == 200 } }
            assertEquals(200, downloads.first { it.downloadType == HttpRequestType.MANIFEST_DASH }.httpStatus)
            player.close()
        }
        assertEquals("/moved/media/v1/manifest.mpd", Backend.server.redirects().first()) // followed by the player's own redirect loop
    }

    @Test
    fun aFollowedRedirectIsKeptSoTheSameUrlGoesStraightToItsTarget() {
        val base = Backend.reset().baseUrl()
        val moved = Uri.parse(base + "moved/media/v1/manifest.mpd")
        val before = Backend.server.redirects().size
        val source = RedirectHttpDataSource("test", 8000, 8000, false, null).apply { setRedirectsEnabled(true) }
        repeat(2) { source.open(DataSpec(moved)); source.close() }
        assertEquals(1, Backend.server.redirects().size - before) // the second open went to the kept target
        assertEquals(base + "media/v1/manifest.mpd", source.getRedirectTarget(moved).toString())
    }
}
