// Stand-in for ExoPlayer's source.hls.DefaultHlsExtractorFactory (ExoPlayer is not served).
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.l1.i_2;
import com.google.android.exoplayer2.l1.j;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.util.l;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Chooses the extractor of an HLS segment: the file types the format, the response headers and
 * the URI suggest are tried first, then the default order; the first that recognises the input
 * wins, else the one of the format's type.
 */
public class DefaultHlsExtractorFactory implements HlsExtractorFactory {
    /**
     * Only MP4 and TS make up the default order here, while ExoPlayer's list also holds ADTS,
     * AC-3, AC-4, MP3 and WebVTT.
     */
    public static final int[] DEFAULT_EXTRACTOR_ORDER = new int[]{l.MP4, l.TS};

    public DefaultHlsExtractorFactory() {
    }

    @Override
    public e_2 createExtractor(Uri uri, Format format, List<Format> muxedCaptionFormats, TimestampAdjuster timestampAdjuster,
                               Map<String, List<String>> responseHeaders, j extractorInput) throws IOException {
        List<Integer> fileTypes = new ArrayList<>();
        addFileTypeIfNotPresent(l.a(format.sampleMimeType), fileTypes);
        addFileTypeIfNotPresent(l.b(responseHeaders), fileTypes);
        addFileTypeIfNotPresent(l.c(uri), fileTypes);
        for (int fileType : DEFAULT_EXTRACTOR_ORDER) {
            addFileTypeIfNotPresent(fileType, fileTypes);
        }
        extractorInput.d();
        i_2 fallback = null;
        for (int fileType : fileTypes) {
            i_2 extractor = createExtractorByFileType(fileType, format, muxedCaptionFormats, timestampAdjuster);
            if (sniffQuietly(extractor, extractorInput)) {
                return new e_2(extractor, format, timestampAdjuster);
            }
            if (fallback == null) {
                fallback = extractor;
            }
        }
        return new e_2(fallback, format, timestampAdjuster);
    }

    public static void addFileTypeIfNotPresent(int fileType, List<Integer> fileTypes) {
        if (fileType == l.UNKNOWN || fileTypes.contains(fileType)) {
            return;
        }
        fileTypes.add(fileType);
    }

    protected i_2 createExtractorByFileType(int fileType, Format format, List<Format> muxedCaptionFormats,
                                            TimestampAdjuster timestampAdjuster) {
        if (fileType == l.MP4) {
            return new FragmentedMp4Extractor(0, timestampAdjuster, null, muxedCaptionFormats, null);
        }
        // Every type other than MP4 gets a TsExtractor made without the timestamp adjuster or
        // caption formats, whereas ExoPlayer builds a distinct extractor for each type it
        // supports.
        return new TsExtractor();
    }

    public static boolean sniffQuietly(i_2 extractor, j input) throws IOException {
        try {
            return extractor.sniff(input);
        } catch (java.io.EOFException e) {
            return false;
        } finally {
            input.d();
        }
    }
}
