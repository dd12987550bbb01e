// Stand-in for ExoPlayer's upstream.cache.CacheDataSourceFactory (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Makes cache data sources over an upstream factory; without a sink factory the cache is only read.
 */
public final class CacheDataSourceFactory implements DataSource.Factory {
    private final Cache cache;
    private final DataSource.Factory upstreamFactory;
    private final CacheDataSinkFactory cacheWriteDataSinkFactory;

    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory) {
        this(cache, upstreamFactory, null, new CacheDataSinkFactory(cache, 5 * 1024 * 1024), 0, null);
    }

    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory, DataSource.Factory cacheReadDataSourceFactory,
                                  CacheDataSinkFactory cacheWriteDataSinkFactory, int flags, Object eventListener) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
        this.cacheWriteDataSinkFactory = cacheWriteDataSinkFactory;
    }

    @Override
    public CacheDataSource createDataSource() {
        return new CacheDataSource(cache, upstreamFactory.createDataSource(), cacheWriteDataSinkFactory != null);
    }
}
