package com.bitmovin.player.model;

/**
 * A kind of media a buffer holds.
 */
public enum MediaType {
    VIDEO,
    AUDIO
}
