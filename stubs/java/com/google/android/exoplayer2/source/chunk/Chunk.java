// Stand-in for ExoPlayer's source.chunk.Chunk (ExoPlayer is not served).
package com.google.android.exoplayer2.source.chunk;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.Loader;

import java.io.IOException;

/**
 * A piece of media to load: what it is, its format and its media times (us). Loading reads its
 * bytes through its data source; the stand-in engine keeps none of them.
 */
public abstract class Chunk implements Loader.Loadable {
    public final DataSpec dataSpec;
    public final int type;
    public final Format trackFormat;
    public final long startTimeUs;
    public final long endTimeUs;
    private final DataSource dataSource;

    protected Chunk(DataSpec dataSpec, int type, Format trackFormat, long startTimeUs, long endTimeUs) {
        this(null, dataSpec, type, trackFormat, startTimeUs, endTimeUs);
    }

    protected Chunk(DataSource dataSource, DataSpec dataSpec, int type, Format trackFormat, long startTimeUs, long endTimeUs) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
        this.type = type;
        this.trackFormat = trackFormat;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }

    @Override
    public void load() throws IOException {
        try {
            dataSource.open(dataSpec);
            byte[] buffer = new byte[4096];
            while (dataSource.read(buffer, 0, buffer.length) != C.RESULT_END_OF_INPUT) {
                // the bytes are read and dropped
            }
        } finally {
            dataSource.close();
        }
    }
}
