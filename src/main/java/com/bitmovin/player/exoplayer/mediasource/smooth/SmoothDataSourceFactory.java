package com.bitmovin.player.exoplayer.mediasource.smooth;

import com.google.android.exoplayer2.source.smoothstreaming.SsChunkSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * The chunk source factory of Smooth Streaming sources: chunks are loaded through its data
 * source factory.
 */
public class SmoothDataSourceFactory implements SsChunkSource.Factory {
    private final DataSource.Factory dataSourceFactory;

    public SmoothDataSourceFactory(DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    public DataSource.Factory getDataSourceFactory() {
        return dataSourceFactory;
    }
}
