// Stand-in for ExoPlayer's source.hls.HlsExtractorFactory (ExoPlayer is not served).
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.l1.j;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Chooses the extractor of an HLS segment.
 */
public interface HlsExtractorFactory {
    e_2 createExtractor(Uri uri, Format format, List<Format> muxedCaptionFormats, TimestampAdjuster timestampAdjuster,
                        Map<String, List<String>> responseHeaders, j extractorInput) throws IOException;
}
