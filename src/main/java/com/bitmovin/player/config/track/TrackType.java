package com.bitmovin.player.config.track;

/**
 * The kind of a side-loaded track.
 */
public enum TrackType {
    TEXT,
    THUMBNAIL
}
