/*
 * Builds HttpsFallbackDataSource instances for the ExoPlayer HTTP base-factory contract. The user
 * agent, timeouts, both redirect flags and an optional transfer listener are fixed at construction
 * and handed to every source it creates.
 */
package com.bitmovin.player.http;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

public class FallbackHttpDataSourceFactory extends HttpDataSource.BaseFactory {

    private final String userAgent;
    private final TransferListener transferListener;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;
    private final boolean keepPostFor302Redirects;

    public FallbackHttpDataSourceFactory(String userAgent, TransferListener listener) {
        // Defaults are 8000 ms for both the connect and read timeouts, with cross-protocol
        // redirects and the 302 flag both off.
        this(userAgent, listener, 8000, 8000,false, false);
    }

    public FallbackHttpDataSourceFactory(String userAgent, TransferListener listener, int connectTimeoutMillis, int readTimeoutMillis, boolean crossProtocolRedirectsEnabled, boolean keepPostFor302RedirectsEnabled) {
        this.userAgent = userAgent;
        this.transferListener = listener;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = crossProtocolRedirectsEnabled;
        this.keepPostFor302Redirects = keepPostFor302RedirectsEnabled;
    }

    @Override
    protected HttpsFallbackDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        // The base factory calls this with its default request properties, and each call
        // constructs a new source.
        HttpsFallbackDataSource dataSource = new HttpsFallbackDataSource(userAgent, connectTimeoutMillis,
                readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties);

        // A null listener is skipped, so the user-agent constructor can be used without one.
        if (transferListener != null) {
            dataSource.addTransferListener(transferListener);
        }

        // The keepPostFor302Redirects flag is the value passed to setRedirectsEnabled; the
        // cross-protocol flag reaches the source through its constructor instead.
        dataSource.setRedirectsEnabled(keepPostFor302Redirects);

        return dataSource;
    }
}
