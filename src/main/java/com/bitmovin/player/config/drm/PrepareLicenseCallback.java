package com.bitmovin.player.config.drm;

/**
 * Turns the licence server's response into the licence the DRM system takes.
 */
public interface PrepareLicenseCallback {
    byte[] prepareLicense(byte[] licenseResponse);
}
