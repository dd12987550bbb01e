/*
 * An adaptive source that SourceItem.getType maps to MediaSourceType.DASH.
 */
package com.bitmovin.player.config.media;

/**
 * A DASH manifest.
 */
public class DASHSource extends AdaptiveSource {
    public DASHSource(String url) {
        super(url);
    }
}
