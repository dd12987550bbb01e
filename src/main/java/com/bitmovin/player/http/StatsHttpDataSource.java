/*
 * Wraps an HttpDataSource to collect per-request statistics in a RequestStats. open starts a
 * record with the URL and wall-clock start time and stores the response code; read adds the bytes
 * returned. close stamps the end time and reports the record to an optional listener. Any
 * exception from open, read or close marks the record unsuccessful and is rethrown unchanged. Each
 * open replaces the record, so one record covers one open-close cycle.
 */
package com.bitmovin.player.http;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.bitmovin.player.config.network.HttpRequestType;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.List;
import java.util.Map;

public class StatsHttpDataSource implements HttpDataSource {
    private final static org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(StatsHttpDataSource.class);

    /**
     * Receives the finished record after every close, whether or not the upstream close succeeded.
     */
    public interface StatsHttpDataSourceListener {
        void onRequestClosed(StatsHttpDataSource dataSource, RequestStats requestStats);
    }

    private final HttpRequestType requestType;
    private final HttpDataSource upstream;
    private StatsHttpDataSourceListener listener;
    /**
     * Created in open, so read and close rely on open having run first.
     */
    private RequestStats requestStats;

    public StatsHttpDataSource(HttpRequestType requestType, HttpDataSource upstream, @Nullable StatsHttpDataSourceListener listener) {
        this.requestType = requestType;
        this.upstream = upstream;
        this.listener = listener;
    }

    public HttpDataSource getUpstream() {
        return upstream;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    // <editor-fold desc="DataSource methods">

    @Override
    public void clearAllRequestProperties() {
        upstream.clearAllRequestProperties();
    }

    @Override
    public void clearRequestProperty(String name) {
        upstream.clearRequestProperty(name);
    }

    @Override
    public void close() throws HttpDataSourceException {
        try {
            upstream.close();
        } catch (Exception e) {
            requestStats.setSuccess(false);
            throw e;
        } finally {
            // The end time and the listener callback run whether the upstream close succeeds or
            // fails.
            requestStats.setEndTimeMs(System.currentTimeMillis());

            if (listener != null) {
                listener.onRequestClosed(this, requestStats);
            }
        }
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
        // Created before the upstream open, so even a failed open leaves a record with a start
        // time.
        requestStats = new RequestStats(requestType, dataSpec.uri.toString(), System.currentTimeMillis());
        try {
            long length = upstream.open(dataSpec);
            // Negative response codes are stored as 0.
            int responseCode = Math.max(0, upstream.getResponseCode());
            requestStats.setResponseCode(responseCode);

            return length;
        } catch (InvalidResponseCodeException e) {
            requestStats.setSuccess(false);
            requestStats.setResponseCode(e.f);
            throw e;
        } catch (Exception e) {
            requestStats.setSuccess(false);
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        try {
            int bytesRead = upstream.read(buffer, offset, readLength);
            // A negative result, such as end of input, adds nothing to the byte count but is still
            // returned to the caller.
            requestStats.addBytesTransferred(Math.max(bytesRead, 0));
            return bytesRead;
        } catch (Exception e) {
            requestStats.setSuccess(false);
            throw e;
        }
    }

    @Override
    public void setRequestProperty(String name, String value) {
        upstream.setRequestProperty(name, value);
    }

    // </editor-fold>

}
