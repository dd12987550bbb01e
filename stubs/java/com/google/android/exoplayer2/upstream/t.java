// Stand-in for ExoPlayer's upstream.DefaultHttpDataSourceFactory; the callers name it t (ExoPlayer is not served).
package com.google.android.exoplayer2.upstream;

/**
 * Makes DefaultHttpDataSources with the user agent and the default request properties.
 */
public final class t extends HttpDataSource.BaseFactory {
    private final String userAgent;

    public t(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        return new DefaultHttpDataSource(userAgent, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, false, defaultRequestProperties);
    }
}
