package com.bitmovin.player.config.media;

/**
 * A manifest URL of an adaptive streaming format; the subclass names the format.
 */
public abstract class AdaptiveSource {
    private final String url;

    protected AdaptiveSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
