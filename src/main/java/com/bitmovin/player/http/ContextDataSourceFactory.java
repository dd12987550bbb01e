package com.bitmovin.player.http;

import android.content.Context;

import com.bitmovin.player.config.network.HttpRequestType;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * <p>
 * Wraps a base {@link DataSource.Factory} to provide additional support for Android specific schemes
 * like "content://" or {@code asset://}.
 * </p>
 * Creates a DataSource instance to download data for a given URI.
 * <p>
 * The list of supported schemes is:
 *
 * <ul>
 *   <li>{@code file://}
 *   <li>{@code asset://}
 *   <li>{@code content://}
 *   <li>{@code http://}
 *   <li>{@code https://}
 * </ul>
 * </p>
 */
public final class ContextDataSourceFactory implements RequestDataSourceFactory {

    private final Context applicationContext;

    private final TransferListener transferListener;
    private final DataSource.Factory baseFactory;

    /**
     * @param context         The context.
     * @param userAgent       The User-Agent string that should be used.
     * @param listener        An optional listener.
     */
    public ContextDataSourceFactory(Context context, String userAgent, TransferListener listener) {
        this(context, listener, new FallbackHttpDataSourceFactory(userAgent, listener));
    }

    /**
     * @param context     The context.
     * @param listener    An optional listener.
     * @param baseFactory A {@link DataSource.Factory} to be used to create the base {@link DataSource}.
     */
    public ContextDataSourceFactory(Context context, TransferListener listener, DataSource.Factory baseFactory) {
        this.transferListener = listener;
        this.baseFactory = baseFactory;
        this.applicationContext = context.getApplicationContext();
    }

    @Override
    public SchemeRoutingDataSource createDataSource() {
        return new SchemeRoutingDataSource(applicationContext, transferListener, baseFactory.createDataSource());
    }

    @Override
    public DataSource createRequestDataSource(HttpRequestType httpRequestType) {
        DataSource upstreamDataSource;

        if (baseFactory instanceof RequestHttpDataSourceFactory) {
            upstreamDataSource = ((RequestHttpDataSourceFactory) baseFactory).createRequestDataSource(httpRequestType);
        } else {
            upstreamDataSource = baseFactory.createDataSource();
        }

        return new SchemeRoutingDataSource(applicationContext, transferListener, upstreamDataSource);
    }


}
