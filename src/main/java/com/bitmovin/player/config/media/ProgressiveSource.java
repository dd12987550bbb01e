package com.bitmovin.player.config.media;

/**
 * A progressive file (mp4, ...) played as it is.
 */
public class ProgressiveSource extends MediaSource {
    public ProgressiveSource(String url) {
        super(url);
    }
}
