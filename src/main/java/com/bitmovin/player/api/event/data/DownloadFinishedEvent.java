/*
 * An event that carries the details of one finished download: its request type, URL, final
 * redirect location, time, status, size and outcome. The constructor stores each value as passed,
 * without checks, and each getter returns one of them.
 */
package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.network.HttpRequestType;

/**
 * Fired when a download the player made finished; carries its type, URL, redirect target, time (s), HTTP status, size (bytes) and outcome.
 */
public class DownloadFinishedEvent extends BitmovinPlayerEvent {
    private final HttpRequestType downloadType;
    private final String url;
    private final String lastRedirectLocation;
    /**
     * Seconds, as the class comment states; the event does not compute it itself.
     */
    private final double downloadTime;
    private final int httpStatus;
    private final long size;
    /**
     * Set by the caller; the event does not derive it from httpStatus, so the two can disagree.
     */
    private final boolean success;

    public DownloadFinishedEvent(HttpRequestType downloadType, String url, String lastRedirectLocation, double downloadTime, int httpStatus, long size, boolean success) {
        this.downloadType = downloadType;
        this.url = url;
        this.lastRedirectLocation = lastRedirectLocation;
        this.downloadTime = downloadTime;
        this.httpStatus = httpStatus;
        this.size = size;
        this.success = success;
    }

    public HttpRequestType getDownloadType() {
        return downloadType;
    }

    public String getUrl() {
        return url;
    }

    public String getLastRedirectLocation() {
        return lastRedirectLocation;
    }

    public double getDownloadTime() {
        return downloadTime;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public long getSize() {
        return size;
    }

    public boolean isSuccess() {
        return success;
    }
}
