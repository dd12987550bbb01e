/*
 * Opens scheme-relative URIs (those starting with "//") by trying https first. If that open throws
 * an IOException, it retries once over http. All other URIs go straight to the parent open
 * unchanged.
 */
package com.bitmovin.player.http;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;

class HttpsFallbackDataSource extends RedirectHttpDataSource {

    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(HttpsFallbackDataSource.class);

    public HttpsFallbackDataSource(String userAgent, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects, HttpDataSource.RequestProperties defaultRequestProperties) {
        super(userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties);
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        if (dataSpec.uri.toString().startsWith("//")) {
            DataSpec httpsDataSpec = DataSpecs.withUri(dataSpec, Uri.parse("https:" + dataSpec.uri.toString()));

            try {
                return super.open(httpsDataSpec);
            } catch (IOException e) {
                // ignoring exception
                log.warn("open: can not open source over https, falling back to http.");
                DataSpec httpDataSpec = DataSpecs.withUri(dataSpec, Uri.parse("http:" + dataSpec.uri.toString()));
                // If the http retry fails, its exception reaches the caller, while the https
                // exception is dropped after the warning.
                return super.open(httpDataSpec);
            }
        }

        return super.open(dataSpec);
    }
}
