// Stand-in for ExoPlayer's extractor.DefaultExtractorsFactory (ExoPlayer is not served).
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.l1.i_2;

/**
 * Tries fragmented MP4 and MPEG-TS.
 */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
    @Override
    public i_2[] createExtractors() {
        return new i_2[]{new FragmentedMp4Extractor(0, null, null, null, null), new TsExtractor()};
    }
}
