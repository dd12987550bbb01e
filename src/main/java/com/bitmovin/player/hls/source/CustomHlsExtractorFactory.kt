package com.bitmovin.player.hls.source

import android.net.Uri
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor
import com.google.android.exoplayer2.l1.i_2
import com.google.android.exoplayer2.l1.j
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory
import com.google.android.exoplayer2.source.hls.e_2
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.TimestampAdjuster
import com.google.android.exoplayer2.util.l

/**
 * [DefaultHlsExtractorFactory] that can select the extractor of a segment by probing its content.
 *
 * If [useCustomExtractor] is set to false, then [DefaultHlsExtractorFactory] behaviour is used.
 *
 * [mp4ExtractorFlags] specifies the flags applied to [FragmentedMp4Extractor] instances.
 */
internal class CustomHlsExtractorFactory(
    private val mp4ExtractorFlags: Int,
    private val useCustomExtractor: Boolean,
) : DefaultHlsExtractorFactory() {

    override fun createExtractor(
        uri: Uri,
        format: Format,
        muxedCaptionFormats: List<Format>?,
        timestampAdjuster: TimestampAdjuster,
        responseHeaders: Map<String, List<String>>,
        extractorInput: j,
    ): e_2 {
        // Probing replaces the default selection only when useCustomExtractor is set.
        val hlsExtractorResult =
            if (useCustomExtractor)
                probeExtractor(uri, format, muxedCaptionFormats, timestampAdjuster, responseHeaders, extractorInput)
            else
                super.createExtractor(uri, format, muxedCaptionFormats, timestampAdjuster, responseHeaders, extractorInput)

        // Fragmented MP4 extractors are replaced by ones carrying the configured flags.
        return when (val extractorUnwrapped = hlsExtractorResult.a) {
            is FragmentedMp4Extractor -> {
                val flaggedExtractor = TrackFlagsUtil.withFlags(extractorUnwrapped, mp4ExtractorFlags)
                // The rebuilt result keeps the b and c values of the original result.
                e_2(flaggedExtractor, hlsExtractorResult.b, hlsExtractorResult.c)
            }

            else -> hlsExtractorResult
        }
    }

    /**
     * Probe for the format of a segment and return the selected extractor.
     *
     * The candidate file types are the ones inferred from the container MIME type, the response headers
     * and the URI, followed by [DefaultHlsExtractorFactory.DEFAULT_EXTRACTOR_ORDER]. The first extractor
     * that recognizes [extractorInput] is returned. Otherwise the extractor for the first inferred file
     * type (MIME type, then URI, then headers, else file type 11) is returned.
     */
    fun probeExtractor(
        uri: Uri,
        format: Format,
        muxedCaptionFormats: List<Format>?,
        timestampAdjuster: TimestampAdjuster,
        responseHeaders: Map<String, List<String>>,
        extractorInput: j,
    ): e_2 {
        // Infer the file type from the MIME type, the headers and the URI.
        val formatInferredFileType = l.a(format.sampleMimeType)
        // An inferred type of -1 means nothing was inferred from that input.
        val headerInferredFileType = l.b(responseHeaders)
        val uriInferredFileType = l.c(uri)
        // Candidates are added as format, header, then URI types, followed by the default order.
        val extractorFileTypes: MutableList<Int> = ArrayList()
        addExtractorType(
            extractorFileTypes,
            formatInferredFileType,
        )
        addExtractorType(
            extractorFileTypes,
            headerInferredFileType,
        )
        addExtractorType(
            extractorFileTypes,
            uriInferredFileType,
        )
        // Add default extractors in declared order.
        for (fileType in DefaultHlsExtractorFactory.DEFAULT_EXTRACTOR_ORDER) {
            addExtractorType(extractorFileTypes, fileType)
        }
        val extractorFileTypesUnmodifiable = extractorFileTypes.toList()
        // The primary type ranks the URI above the headers, unlike the candidate list. For
        // example, format -1, URI type A and header type B give A; if all three are -1, 11 is
        // used.
        val primaryExtractorFileType = listOf(
            formatInferredFileType,
            uriInferredFileType,
            headerInferredFileType,
        )
            .firstOrNull { it != -1 } ?: 11

        // Try each extractor.
        extractorInput.d()
        var selectedExtractor: i_2? = null
        // Candidates are tried in list order, so the inferred types are sniffed before
        // the default ones.
        for (fileType in extractorFileTypesUnmodifiable) {
            val extractor = createExtractorByFileType(fileType, format, muxedCaptionFormats, timestampAdjuster)
            // Throws if no extractor exists for a candidate type.
            Assertions.checkNotNull(extractor)
            if (DefaultHlsExtractorFactory.sniffQuietly(extractor, extractorInput)) {
                // The first extractor that recognizes the input is used.
                selectedExtractor = extractor
                return e_2(selectedExtractor, format, timestampAdjuster)
            }

            // Remembers the primary type's extractor so there is a fallback when no candidate
            // recognizes the input.
            if (fileType == primaryExtractorFileType) {
                // If probing fails set the primary extractor to be returned anyway.
                selectedExtractor = extractor
            }
        }
        // Throws when nothing was recognized and no candidate had the primary type.
        Assertions.checkNotNull(selectedExtractor)
        return e_2(selectedExtractor, format, timestampAdjuster)
    }

    private fun addExtractorType(list: MutableList<Int>, extractorType: Int) {
        DefaultHlsExtractorFactory.addFileTypeIfNotPresent(extractorType, list)
    }
}
