// Stand-in for ExoPlayer's source.chunk.Chunk (ExoPlayer is not served).
package com.google.android.exoplayer2.source.chunk;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * A piece of media to load: what it is, its format and its media times (us).
 */
public abstract class Chunk {
    public final DataSpec dataSpec;
    public final int type;
    public final Format trackFormat;
    public final long startTimeUs;
    public final long endTimeUs;

    protected Chunk(DataSpec dataSpec, int type, Format trackFormat, long startTimeUs, long endTimeUs) {
        this.dataSpec = dataSpec;
        this.type = type;
        this.trackFormat = trackFormat;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }
}
