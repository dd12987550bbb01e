/*
 * Parses one small static MPD with BitmovinDashParser and reads the timeOffset that each
 * Representation carries as a RepresentationWithOffset. Both tests share the manifest text, and
 * the second turns the offset into INF by replacing text in it.
 */
package com.bitmovin.player.dash.manifest

import android.net.Uri
import com.google.android.exoplayer2.C
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The player's DASH parser keeps each BaseURL's availabilityTimeOffset on the Representations below it. */
@RunWith(RobolectricTestRunner::class)
class BitmovinDashParserTest {

    /**
     * ${'$'} puts a literal dollar into the raw string, so the template reaches the parser as
     * $Number$. The quoted 5 is the only value that the second test's replace can match.
     */
    private val mpd = """<?xml version="1.0"?>
        <MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT8S">
          <Period>
            <AdaptationSet mimeType="video/mp4">
              <BaseURL>http://example.test/set/</BaseURL>
              <SegmentTemplate media="${'$'}Number${'$'}.m4s" initialization="init.mp4" duration="4" startNumber="1"/>
              <Representation id="own" bandwidth="400000" width="640" height="360">
                <BaseURL availabilityTimeOffset="5">own/</BaseURL>
              </Representation>
              <Representation id="inherited" bandwidth="800000" width="1280" height="720"/>
            </AdaptationSet>
          </Period>
        </MPD>"""

    @Test
    fun aRepresentationsOwnBaseUrlOffsetIsKept() {
        val manifest = BitmovinDashParser().parse(Uri.parse("http://example.test/manifest.mpd"), mpd.byteInputStream())
        val representations = manifest.getPeriod(0).adaptationSets[0].representations
        // The MPD gives the offset in seconds and the result is in microseconds, so 5 becomes
        // 5_000_000. The Representation without its own BaseURL offset reports C.TIME_UNSET.
        assertEquals(listOf(5_000_000L, C.TIME_UNSET), representations.map { (it as RepresentationWithOffset).timeOffset })
    }

    @Test
    fun anInfiniteOffsetOfLowLatencyLiveIsUnbounded() {
        val manifest = BitmovinDashParser().parse(Uri.parse("http://example.test/manifest.mpd"), mpd.replace("\"5\"", "\"INF\"").byteInputStream())
        assertEquals(Long.MAX_VALUE, (manifest.getPeriod(0).adaptationSets[0].representations[0] as RepresentationWithOffset).timeOffset)
    }
}
