package com.bitmovin.player.config.media;

/**
 * A Smooth Streaming manifest.
 */
public class SmoothSource extends AdaptiveSource {
    public SmoothSource(String url) {
        super(url);
    }
}
