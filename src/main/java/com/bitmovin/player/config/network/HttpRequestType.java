package com.bitmovin.player.config.network;

/**
 * What a request of the player is for.
 */
public enum HttpRequestType {
    UNKNOWN,
    KEY_HLS_AES,
    MEDIA_VIDEO,
    MEDIA_AUDIO,
    MEDIA_SUBTITLES,
    MEDIA_PROGRESSIVE,
    MANIFEST_DASH,
    MANIFEST_HLS_MASTER,
    MANIFEST_HLS_VARIANT,
    MANIFEST_SMOOTH,
    DRM_LICENSE_WIDEVINE
}
