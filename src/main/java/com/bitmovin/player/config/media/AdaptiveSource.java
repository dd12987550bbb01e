package com.bitmovin.player.config.media;

/**
 * A manifest URL of an adaptive streaming format; the subclass names the format.
 */
public abstract class AdaptiveSource extends MediaSource {
    protected AdaptiveSource(String url) {
        super(url);
    }
}
