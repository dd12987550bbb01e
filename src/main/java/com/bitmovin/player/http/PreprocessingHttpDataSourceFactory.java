/*
 * Produces PreprocessingHttpDataSource wrappers around sources from a base HTTP factory and passes
 * the shared NetworkConfiguration to each one. createDataSource uses the request type fixed at
 * construction. createRequestDataSource takes the type per call and forwards it when the base
 * factory can also create sources per type. Default request property calls go unchanged to the
 * base factory, so this factory keeps no header state of its own.
 */
package com.bitmovin.player.http;

import com.bitmovin.player.config.network.HttpRequestType;
import com.bitmovin.player.config.network.NetworkConfiguration;
import com.google.android.exoplayer2.upstream.HttpDataSource;

/**
 * Creates {@link PreprocessingHttpDataSource}s that wrap data sources created by a given base factory.
 */
public final class PreprocessingHttpDataSourceFactory implements HttpDataSource.Factory, RequestHttpDataSourceFactory {
    /**
     * The type used when no type is given through createRequestDataSource.
     */
    private final HttpRequestType dataSourceType;
    private final HttpDataSource.Factory baseDataSourceFactory;
    private final NetworkConfiguration networkConfiguration;

    public PreprocessingHttpDataSourceFactory(HttpRequestType dataSourceType, HttpDataSource.Factory baseDataSourceFactory, NetworkConfiguration networkConfiguration) {
        this.dataSourceType = dataSourceType;
        this.baseDataSourceFactory = baseDataSourceFactory;
        this.networkConfiguration = networkConfiguration;
    }

    @Override
    public HttpDataSource createRequestDataSource(HttpRequestType httpRequestType) {
        HttpDataSource baseDataSource;
        // Forwarding the type lets inner per-type factories, such as StatsHttpDataSourceFactory,
        // tag their sources with the same request type.
        if (baseDataSourceFactory instanceof RequestHttpDataSourceFactory) {
            baseDataSource = ((RequestHttpDataSourceFactory) baseDataSourceFactory).createRequestDataSource(httpRequestType);
        } else {
            baseDataSource = baseDataSourceFactory.createDataSource();
        }
        // Each call builds a new wrapper that holds the configuration given at construction.
        return new PreprocessingHttpDataSource(httpRequestType, baseDataSource, networkConfiguration);
    }

    @Override
    public HttpDataSource createDataSource() {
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
        baseDataSourceFactory.setDefaultRequestProperty(name, value);
    }
}
