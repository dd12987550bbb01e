/*
 * Holds one request's type, URL, response code, success flag, timing and byte count. A data source
 * fills these in as it opens, reads and closes.
 */
package com.bitmovin.player.http;

import com.bitmovin.player.config.network.HttpRequestType;

public class RequestStats {
    private HttpRequestType requestType;
    private String url;
    private int responseCode;
    private boolean success;

    private long startTimeMs;
    private long endTimeMs;
    private long bytesTransferred;

    public RequestStats(HttpRequestType requestType, String url, long startTimeMs) {
        this.requestType = requestType;
        this.url = url;
        this.startTimeMs = startTimeMs;
        // The request counts as successful until setSuccess(false) reports a failure.
        this.success = true;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public HttpRequestType getRequestType() {
        return requestType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setEndTimeMs(long endTimeMs) {
        this.endTimeMs = endTimeMs;
    }

    /**
     * Before setEndTimeMs is called this returns the negated start time. For example, a start of
     * 1000 and an end of 1450 give 450 ms.
     */
    public long getDurationMs() {
        return endTimeMs - startTimeMs;
    }

    /**
     * Adds up across reads; StatsHttpDataSource passes only non-negative counts, so end-of-input
     * results never lower the total.
     */
    public void addBytesTransferred(int bytesTransferred) {
        this.bytesTransferred += bytesTransferred;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
