package com.bitmovin.player.config.vr;

/**
 * The VR projection of a source; NONE is flat video.
 */
public enum VRContentType {
    NONE,
    SINGLE,
    TAB,
    SBS
}
