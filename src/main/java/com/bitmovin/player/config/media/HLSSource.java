/*
 * An adaptive source that SourceItem.getType maps to MediaSourceType.HLS.
 */
package com.bitmovin.player.config.media;

/**
 * A HLS manifest.
 */
public class HLSSource extends AdaptiveSource {
    public HLSSource(String url) {
        super(url);
    }
}
