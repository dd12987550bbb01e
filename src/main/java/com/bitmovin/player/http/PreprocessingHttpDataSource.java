/*
 * Wraps an HttpDataSource so that, when a NetworkConfiguration supplies callbacks, each request
 * can be rewritten before it opens and each response handed to a loader before it is read. open
 * waits on the request callback's Future and rebuilds the DataSpec and headers from the returned
 * HttpRequest. It then opens upstream and, for non-progressive types, routes reads through a
 * PreprocessHttpResponseLoader. Headers are kept in a local RequestProperties as well as upstream,
 * so they can be reported to the callback. A PSSH set through setPssh makes the reported request a
 * DrmRequest.
 */
package com.bitmovin.player.http;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bitmovin.player.config.network.DrmRequest;
import com.bitmovin.player.config.network.HttpRequest;
import com.bitmovin.player.config.network.HttpRequestType;
import com.bitmovin.player.config.network.NetworkConfiguration;
import com.bitmovin.player.config.network.PreprocessHttpResponseLoader;
import com.bitmovin.player.model.drm.DrmData;
import com.bitmovin.player.util.Clock;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class PreprocessingHttpDataSource implements HttpDataSource {

    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(PreprocessingHttpDataSource.class);

    /**
     * Reported to both callbacks; the MEDIA_PROGRESSIVE value also turns off response
     * preprocessing.
     */
    private final HttpRequestType requestType;
    private final HttpDataSource upstream;
    /**
     * A local copy of the request headers, guarded by its own monitor, used when building the
     * HttpRequest shown to the callbacks.
     */
    private final HttpDataSource.RequestProperties requestProperties;

    @Nullable
    private final NetworkConfiguration networkConfiguration;
    /**
     * Set by open when response preprocessing applies, and null otherwise; while it is set, read
     * and close go through it.
     */
    @Nullable
    private PreprocessHttpResponseLoader responseLoader;

    /**
     * Holds the request given to or returned by the request callback, so the response loader sees
     * the rewritten request.
     */
    private HttpRequest pendingRequest;
    /**
     * When non-null, toHttpRequest wraps this data as a PSSH_BOX DrmData and returns a DrmRequest
     * instead of a plain HttpRequest.
     */
    @Nullable
    private byte[] pssh;

    public PreprocessingHttpDataSource(HttpRequestType requestType, HttpDataSource upstream, @Nullable NetworkConfiguration networkConfiguration) {
        this.requestType = requestType;
        this.upstream = upstream;
        this.networkConfiguration = networkConfiguration;
        this.requestProperties = new HttpDataSource.RequestProperties();
    }

    /**
     * Builds the request the callbacks see from the spec's URI, body and method name plus the
     * locally tracked headers.
     */
    private HttpRequest toHttpRequest(DataSpec dataSpec) {
        String url = dataSpec.uri.toString();
        Map<String, String> headers = requestProperties.b();
        byte[] body = dataSpec.httpBody;
        String method = HttpMethodUtil.toMethodName(dataSpec.httpMethod);

        if(pssh != null) {
            DrmData drmData = new DrmData(pssh, DrmData.Type.PSSH_BOX);
            return new DrmRequest(drmData, url, headers, body, method);
        }

        return new HttpRequest(url, headers, body, method);
    }

    // <editor-fold desc="DataSource methods">

    @Override
    public void addTransferListener(TransferListener transferListener) {
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public void clearAllRequestProperties() {
        // The local copy is changed under its lock, and the same call is then forwarded upstream
        // so both header sets change together.
        synchronized (requestProperties) {
            requestProperties.a();
        }
        upstream.clearAllRequestProperties();
    }

    @Override
    public void clearRequestProperty(String name) {
        // A null name is rejected before either header set is touched.
        Assertions.checkNotNull(name);
        synchronized (requestProperties) {
            requestProperties.remove(name);
        }
        upstream.clearRequestProperty(name);
    }

    @Override
    public void close() throws HttpDataSourceException {
        // The loader was given upstream to read from, so it is closed before upstream is closed.
        if (responseLoader != null) {
            responseLoader.close();
        }
        upstream.close();
    }

    @Override
    public int getResponseCode() {
        return upstream.getResponseCode();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Nullable
    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        // This stays null when no request callback is configured, or when the callback returns no
        // Future; in both cases the spec is used unchanged.
        Future<HttpRequest> preprocessedRequestFuture = null;

        if (networkConfiguration != null && networkConfiguration.getPreprocessHttpRequestCallback() != null) {
            pendingRequest = toHttpRequest(dataSpec);
            preprocessedRequestFuture = networkConfiguration.getPreprocessHttpRequestCallback().preprocessHttpRequest(requestType, pendingRequest);
        }

        if (preprocessedRequestFuture != null) {
            try {
                // get() blocks the opening thread until the callback completes. The result then
                // replaces the URI, method, body and all headers.
                pendingRequest = preprocessedRequestFuture.get();
                dataSpec = withPreprocessedRequest(dataSpec, pendingRequest);
            } catch (InterruptedException | ExecutionException e) {
                log.warn("Could not retrieve preprocessed HTTP request from PreprocessHttpRequestCallback: " + getUri());
                // Catching InterruptedException clears the thread's interrupt flag, so it is set
                // again here for code further up the stack.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                // Both kinds of failure surface as an open-type HttpDataSourceException wrapping
                // an IOException, reported against the spec as it was before rewriting.
                throw new HttpDataSourceException(new IOException(e), dataSpec, HttpDataSourceException.TYPE_OPEN);
            }
        }

        // Opens with the possibly rewritten spec; the length it returns is handed to the response
        // loader.
        long length = upstream.open(dataSpec);

        // Set up response preprocessing for all requests except progressive downloads.
        if (requestType != HttpRequestType.MEDIA_PROGRESSIVE && networkConfiguration != null && networkConfiguration.getPreprocessHttpResponseCallback() != null) {
            // Uses the request seen by the request callback if there is one; otherwise it builds
            // one from the spec just opened.
            HttpRequest request = pendingRequest != null ? pendingRequest : toHttpRequest(dataSpec);
            responseLoader = new PreprocessHttpResponseLoader(request, networkConfiguration.getPreprocessHttpResponseCallback(), requestType, upstream, new Clock(), length);
            // The loader's prepare() result, not upstream's length, becomes the value open
            // returns.
            return responseLoader.prepare();
        }

        // Cleared so that reads after this open do not go through a loader left over from an
        // earlier open.
        responseLoader = null;
        return length;
    }

    @Override
    public int read(@NonNull byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        // Reads go through the loader whenever open set up response preprocessing.
        if (responseLoader != null) {
            return responseLoader.read(buffer, offset, readLength);
        }

        return upstream.read(buffer, offset, readLength);
    }

    @Override
    public void setRequestProperty(String name, String value) {
        // Null names and values are rejected. The header is then stored locally under the lock and
        // forwarded upstream.
        Assertions.checkNotNull(name);
        Assertions.checkNotNull(value);
        synchronized (requestProperties) {
            requestProperties.set(name, value);
        }
        upstream.setRequestProperty(name, value);
    }

    // </editor-fold>

    private DataSpec withPreprocessedRequest(DataSpec dataSpec, HttpRequest preprocessedRequest) {
        // Only the URI, method and body come from the rewritten request; positions, length, key
        // and flags are kept from the original spec.
        Uri preprocessedUri = Uri.parse(preprocessedRequest.getUrl());
        int preprocessedHttpMethod = HttpMethodUtil.toMethodId(preprocessedRequest.getMethod());
        DataSpec preprocessedDataSpec = new DataSpec(preprocessedUri, preprocessedHttpMethod, preprocessedRequest.getBody(), dataSpec.absoluteStreamPosition, dataSpec.position, dataSpec.length, dataSpec.key, dataSpec.flags);

        // Replace all request properties with the preprocessed ones
        clearAllRequestProperties();

        // Headers are reapplied one by one after clearAllRequestProperties, so each goes to both
        // the local copy and upstream. With a null header map, nothing is reapplied.
        if (preprocessedRequest.getHeaders() != null) {
            for (Map.Entry<String, String> requestProperty : preprocessedRequest.getHeaders().entrySet()) {
                setRequestProperty(requestProperty.getKey(), requestProperty.getValue());
            }
        }

        return preprocessedDataSpec;
    }

    /**
     * The request is built during open, so this must be called before open for the PSSH to reach
     * the request callback.
     */
    public void setPssh(@Nullable byte[] pssh) {
        this.pssh = pssh;
    }
}
