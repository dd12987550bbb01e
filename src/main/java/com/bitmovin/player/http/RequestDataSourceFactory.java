package com.bitmovin.player.http;

import com.bitmovin.player.config.network.HttpRequestType;
import com.google.android.exoplayer2.upstream.DataSource;

public interface RequestDataSourceFactory extends DataSource.Factory {

    @Override
    DataSource createDataSource();

    /**
     * Creates a DataSource like {@link DataSource.Factory#createDataSource()},
     * but for the specified http request type.
     *
     * @param httpRequestType type of http request the datasource will be used for
     * @return ready to use DataSource
     */
    DataSource createRequestDataSource(HttpRequestType httpRequestType);
}
