package com.bitmovin.player.config.media;

/**
 * The kind of a source item.
 */
public enum MediaSourceType {
    DASH,
    HLS,
    SMOOTH,
    PROGRESSIVE
}
