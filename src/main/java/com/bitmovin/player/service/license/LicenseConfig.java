package com.bitmovin.player.service.license;

import com.bitmovin.player.PlayerSettings;

import java.net.URL;

/**
 * Where the licence is checked, and the player settings the check runs with.
 */
public class LicenseConfig {
    private final URL licenseUrl;
    private final PlayerSettings settings;

    public LicenseConfig(URL licenseUrl, PlayerSettings settings) {
        this.licenseUrl = licenseUrl;
        this.settings = settings;
    }

    public URL getLicenseUrl() {
        return licenseUrl;
    }

    public PlayerSettings getSettings() {
        return settings;
    }
}
