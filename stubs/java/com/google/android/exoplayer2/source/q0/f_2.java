// Stand-in for ExoPlayer's source.chunk.ChunkExtractor; the callers name it q0.f_2 (ExoPlayer is not served).
package com.google.android.exoplayer2.source.q0;

import com.google.android.exoplayer2.Format;

/**
 * Extracts the samples of chunks of one representation (the stand-in keeps only the format).
 */
public class f_2 {
    public final int primaryTrackType;
    public final Format manifestFormat;

    public f_2(int primaryTrackType, Format manifestFormat) {
        this.primaryTrackType = primaryTrackType;
        this.manifestFormat = manifestFormat;
    }
}
