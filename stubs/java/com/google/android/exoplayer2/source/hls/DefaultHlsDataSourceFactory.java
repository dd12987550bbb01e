// Stand-in for ExoPlayer's source.hls.DefaultHlsDataSourceFactory (ExoPlayer is not served).
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Makes every HLS data source with one DataSource.Factory.
 */
public final class DefaultHlsDataSourceFactory implements HlsDataSourceFactory {
    private final DataSource.Factory dataSourceFactory;

    public DefaultHlsDataSourceFactory(DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public DataSource createDataSource(int dataType) {
        return dataSourceFactory.createDataSource();
    }
}
