package com.bitmovin.player.exoplayer.mediasource.smooth;

import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * The player's Smooth Streaming sources.
 */
public final class SmoothChunkSourceManager {
    private SmoothChunkSourceManager() {
    }

    /**
     * Makes Smooth Streaming sources whose chunks load through the SmoothDataSourceFactory.
     */
    public static class SmoothChunkSourceManagerFactory extends SsMediaSource.Factory {
        public SmoothChunkSourceManagerFactory(SmoothDataSourceFactory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            super(chunkSourceFactory, manifestDataSourceFactory);
        }
    }
}
