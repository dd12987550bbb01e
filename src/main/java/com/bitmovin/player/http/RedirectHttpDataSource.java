/*
 * Extends ExoPlayer's HTTP data source so that, when redirects are enabled, it follows HTTP
 * redirects itself hop by hop and records where each requested URI ended up. Later opens of a URI
 * with a recorded target are rewritten to go straight to that target, and getResponseCode reports
 * the code of the last hop seen. With redirects disabled, every call falls through to the
 * superclass unchanged. The flag is read on each open and each connection, so switching it affects
 * only later requests.
 */
package com.bitmovin.player.http;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is an extension for the ExoPlayer {@link DefaultHttpDataSource} that has
 * functionality to track the redirect path when playing a stream.
 */
public class RedirectHttpDataSource extends DefaultHttpDataSource {
    // Fields
    private boolean redirectsEnabled = false;
    /**
     * Code of the latest response seen by the manual loop, including intermediate 3xx hops; 0
     * before any such response.
     */
    private int lastResponseCode = 0;
    /**
     * Maps a URI as first requested to the last redirect target recorded for it; recordRedirect
     * collapses chains into one entry.
     */
    private Map<Uri, Uri> redirectMap;

    // Constructors
    public RedirectHttpDataSource(
        @Nullable String userAgent,
        int connectTimeoutMillis,
        int readTimeoutMillis,
        boolean allowCrossProtocolRedirects,
        @Nullable HttpDataSource.RequestProperties defaultRequestProperties) {

        super(userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties);
        this.redirectMap = new HashMap<>();
    }

    private DataSpec rewriteRequest(DataSpec originalRequest) {
        Uri originalUri = originalRequest.uri;
        // Only the URI is rewritten; a request with no recorded target is returned unchanged.
        Uri redirectUri = getRedirectTarget(originalUri);
        return redirectUri != null ? DataSpecs.withUri(originalRequest, redirectUri) : originalRequest;
    }

    @Nullable
    public Uri getRedirectTarget(Uri original) {
        return redirectMap.get(original);
    }

    @Override
    public int getResponseCode() {
        // When enabled, returns the code captured by the manual loop; otherwise returns whatever
        // the superclass reports.
        return this.redirectsEnabled ? this.lastResponseCode : super.getResponseCode();
    }

    @Override
    protected HttpURLConnection makeConnection(DataSpec dataSpec) throws IOException {
        if (!redirectsEnabled) {
            // When disabled, one connection is made through the superclass's own makeConnection.
            return this.makeSingleConnection(dataSpec);
        }

        URL url = new URL(dataSpec.uri.toString());
        byte[] postBody = dataSpec.httpBody;
        int httpMethod = dataSpec.httpMethod;
        long position = dataSpec.position;
        long length = dataSpec.length;
        // Flag bit 1 of the spec is passed on as the gzip setting.
        boolean allowGzip = dataSpec.isFlagSet(1);
        int redirectCount = 0;
        // The check uses the count before it is incremented, so up to 21 connections are tried:
        // counts 0 through 20 pass, and the 22nd check sees 21 and stops, leaving redirectCount at
        // 22 for the exception message.
        while (redirectCount++ <= 20) {
            URL previousUrl = url;
            // Every hop sends the same headers, method, range and gzip flag; only the body changes
            // after the first redirect.
            Map<String, String> requestProperties = dataSpec.httpRequestHeaders;
            // followRedirects is false, so the connection hands redirect responses back to this
            // loop instead of following them.
            HttpURLConnection connection = this.openConnection(url, httpMethod, postBody, position, length, allowGzip, false, requestProperties);
            int responseCode = connection.getResponseCode();
            this.lastResponseCode = responseCode;
            // Codes 300 to 303 always redirect, and 307 and 308 redirect only when no body is
            // pending. Any other code, or a 307 or 308 with a body still set, returns the
            // connection to the caller. Example: a 307 answering a request with a body is returned
            // as is; without a body, it is followed.
            if (responseCode != 300 && responseCode != 301 && responseCode != 302 && responseCode != 303) {
                if (postBody == null && (responseCode == 307 || responseCode == 308)) {
                    // The 307 and 308 status codes indicate that the request should be redirected with the
                    // original HTTP method and body, if present.
                }
                else {
                    return connection;
                }
            }
            // We need to redirect to a new url.
            postBody = null;
            // The body has just been dropped, so after any redirect a later 307 or 308 is followed
            // too. The Location header is read before the connection is closed.
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            // A relative location resolves against the current URL. A missing location or a
            // rejected protocol throws ProtocolException and ends the request.
            url = RedirectHttpDataSource.resolveRedirect(previousUrl, location, allowCrossProtocolRedirects);
            // Every hop is recorded, and recordRedirect folds a chain into a single entry.
            this.recordRedirect(Uri.parse(previousUrl.toString()), Uri.parse(url.toString()));
        }
        throw new NoRouteToHostException("Too many redirects: " + redirectCount);
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        // Only when enabled is the URI swapped for a recorded target before the superclass opens
        // it; makeConnection then follows any further redirects from there.
        return super.open(this.redirectsEnabled ? this.rewriteRequest(dataSpec) : dataSpec);
    }

    private void recordRedirect(Uri originalUri, Uri redirectUri) {
        // Chain collapse: if an entry already points at this hop's source, that entry is made to
        // point at the new target. Example: a first hop A to B is stored as A to B; the next hop B
        // to C finds the entry whose value is B and turns it into A to C, so B is never added as a
        // key. Only the first matching entry is updated.
        for (Map.Entry<Uri, Uri> entry : redirectMap.entrySet()) {
            if (Util.areEqual(entry.getValue(), originalUri)) {
                entry.setValue(redirectUri);
                return;
            }
        }

        // An existing key keeps its earlier target; a new key is added only when no chain matched.
        if (!redirectMap.containsKey(originalUri)) {
            redirectMap.put(originalUri, redirectUri);
        }
    }

    @VisibleForTesting
    protected HttpURLConnection makeSingleConnection(DataSpec dataSpec) throws IOException {
        return super.makeConnection(dataSpec);
    }

    @VisibleForTesting
    protected HttpURLConnection openConnection(URL url, int httpMethod, byte[] body, long position, long length, boolean allowGzip, boolean followRedirects, Map<String, String> requestProperties) throws IOException {
        return super.makeConnection(url, httpMethod, body, position, length, allowGzip, followRedirects, requestProperties);
    }

    public void setRedirectsEnabled(boolean redirectsEnabled) {
        this.redirectsEnabled = redirectsEnabled;
    }

    private static URL resolveRedirect(URL url, String location, boolean allowCrossProtocolRedirects) throws IOException {
        if (location == null) {
            throw new ProtocolException("Null location redirect");
        }
        URL result = new URL(url, location);
        String protocol = result.getProtocol();
        // Only http and https targets are accepted.
        if (!"https".equals(protocol) && !"http".equals(protocol)) {
            throw new ProtocolException("Unsupported protocol redirect: " + protocol);
        }
        if (!allowCrossProtocolRedirects && !protocol.equals(url.getProtocol())) {
            throw new ProtocolException("Disallowed cross-protocol redirect (" + url.getProtocol() + " to " + protocol + ")");
        }
        return result;
    }
}
