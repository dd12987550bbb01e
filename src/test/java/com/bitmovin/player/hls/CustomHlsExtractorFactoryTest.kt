package com.bitmovin.player.hls

import android.net.Uri
import com.bitmovin.player.hls.source.CustomHlsExtractorFactory
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.extractor.DefaultExtractorInput
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor
import com.google.android.exoplayer2.extractor.ts.TsExtractor
import com.google.android.exoplayer2.util.TimestampAdjuster
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Backend
import java.net.URL

/**
 * The player's HLS extractor factory on the stand-in's segments: the bytes, not the file name,
 * decide the extractor, and a fragmented MP4 one gets the player's flags.
 */
@RunWith(RobolectricTestRunner::class)
class CustomHlsExtractorFactoryTest {
    @Test
    fun theSegmentsBytesChooseTheExtractorAndFragmentedMp4GetsTheFlags() {
        val media = Backend.reset().baseUrl() + "media/v1/v360/"
        val factory = CustomHlsExtractorFactory(FragmentedMp4Extractor.FLAG_ENABLE_EMSG_TRACK, true)
        val format = Format.createTextSampleFormat("v", "video/mp4", 0, null)
        fun extractorFor(file: String, named: String) = factory.createExtractor(Uri.parse(media + named), format, null,
            TimestampAdjuster(0), emptyMap(), DefaultExtractorInput(URL(media + file).readBytes())).a

        assertTrue(extractorFor("1.ts", "1.m4s") is TsExtractor) // MPEG-TS bytes under an MP4 name
        val fmp4 = extractorFor("1.m4s", "1.ts")
        assertEquals(FragmentedMp4Extractor.FLAG_ENABLE_EMSG_TRACK, (fmp4 as FragmentedMp4Extractor).a and FragmentedMp4Extractor.FLAG_ENABLE_EMSG_TRACK)
    }
}
