package com.bitmovin.player.http;

import com.bitmovin.player.config.network.HttpRequestType;
import com.google.android.exoplayer2.upstream.HttpDataSource;

public interface RequestHttpDataSourceFactory extends HttpDataSource.Factory {
    /**
     * Creates a {@link HttpDataSource} like {@link HttpDataSource.Factory#createDataSource()},
     * but for the specified http request type.
     *
     * @param httpRequestType type of http request the data source will be used for
     * @return ready to use DataSource
     */
    HttpDataSource createRequestDataSource(HttpRequestType httpRequestType);

    @Override
    HttpDataSource createDataSource();

    @Override
    HttpDataSource.RequestProperties getDefaultRequestProperties();

    @Override
    @Deprecated
    void clearAllDefaultRequestProperties();

    @Override
    @Deprecated
    void clearDefaultRequestProperty(String name);

    @Override
    @Deprecated
    void setDefaultRequestProperty(String name, String value);
}
