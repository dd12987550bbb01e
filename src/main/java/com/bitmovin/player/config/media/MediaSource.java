package com.bitmovin.player.config.media;

/**
 * A media source given by its URL.
 */
public class MediaSource {
    private final String url;

    public MediaSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
