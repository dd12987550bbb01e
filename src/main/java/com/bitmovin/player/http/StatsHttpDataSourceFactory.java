/*
 * Produces StatsHttpDataSource wrappers around sources from a base HTTP factory; every wrapper
 * reports its closed requests to one shared listener. createDataSource uses the request type set
 * at construction. createRequestDataSource takes the type per call and forwards it when the base
 * factory can also create sources per type. Default request property calls go straight to the base
 * factory.
 */
package com.bitmovin.player.http;

import com.bitmovin.player.config.network.HttpRequestType;
import com.google.android.exoplayer2.upstream.HttpDataSource;

/**
 * Creates {@link StatsHttpDataSource}s that wrap data sources created by a
 * given {@link HttpDataSource.Factory}.
 */
public final class StatsHttpDataSourceFactory implements HttpDataSource.Factory, RequestHttpDataSourceFactory {
    private final HttpRequestType dataSourceType;
    private final HttpDataSource.Factory baseDataSourceFactory;
    /**
     * Shared by every wrapper this factory creates; each wrapper passes itself and its own record
     * to it.
     */
    private final StatsHttpDataSource.StatsHttpDataSourceListener listener;

    public StatsHttpDataSourceFactory(HttpRequestType dataSourceType, HttpDataSource.Factory baseDataSourceFactory, StatsHttpDataSource.StatsHttpDataSourceListener listener) {
        this.dataSourceType = dataSourceType;
        this.baseDataSourceFactory = baseDataSourceFactory;
        this.listener = listener;
    }

    @Override
    public HttpDataSource createRequestDataSource(HttpRequestType httpRequestType) {
        HttpDataSource baseDataSource;
        // Forwarding the type gives inner per-type wrappers, such as PreprocessingHttpDataSource,
        // the same request type as the stats record.
        if (baseDataSourceFactory instanceof RequestHttpDataSourceFactory) {
            baseDataSource = ((RequestHttpDataSourceFactory) baseDataSourceFactory).createRequestDataSource(httpRequestType);
        } else {
            baseDataSource = baseDataSourceFactory.createDataSource();
        }
        return new StatsHttpDataSource(httpRequestType, baseDataSource, listener);
    }


    @Override
    public HttpDataSource createDataSource() {
        // Without an explicit type, the wrapper and any inner per-type source use the type fixed
        // at construction.
        return createRequestDataSource(dataSourceType);
    }

    @Override
    public HttpDataSource.RequestProperties getDefaultRequestProperties() {
        return baseDataSourceFactory.getDefaultRequestProperties();
    }

    @Override
    public void clearAllDefaultRequestProperties() {
        baseDataSourceFactory.clearAllDefaultRequestProperties();
    }

    @Override
    public void clearDefaultRequestProperty(String name) {
        baseDataSourceFactory.clearDefaultRequestProperty(name);
    }

    @Override
    public void setDefaultRequestProperty(String name, String value) {
        this.baseDataSourceFactory.setDefaultRequestProperty(name, value);
    }
}
