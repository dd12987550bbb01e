package com.bitmovin.player;

/**
 * The DRM system a cast receiver is told to use for a source.
 */
public enum ProtectionSystem {
    Widevine,
    Clearkey,
    Playready
}
