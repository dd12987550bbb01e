// Stand-in for ExoPlayer's the result of an HLS extractor factory; the callers name it e_2 and its fields a, b, c (ExoPlayer is not served).
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.l1.i_2;
import com.google.android.exoplayer2.util.TimestampAdjuster;

/**
 * The extractor chosen for a segment (a), with the format (b) and timestamp adjuster (c) it uses.
 */
public final class e_2 {
    public final i_2 a;
    public final Format b;
    public final TimestampAdjuster c;

    public e_2(i_2 extractor, Format format, TimestampAdjuster timestampAdjuster) {
        this.a = extractor;
        this.b = format;
        this.c = timestampAdjuster;
    }
}
