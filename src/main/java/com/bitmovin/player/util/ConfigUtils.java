package com.bitmovin.player.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Reads settings from the player configuration.
 */
public final class ConfigUtils {
    /**
     * The setting that points the licence check at another server (a system property).
     */
    public static final String LICENSE_SERVER_URL_PROPERTY = "bitmovin.player.licensing.url";
    private static final String DEFAULT_LICENSE_SERVER_URL = "https://licensing.player-vendor.example/licensing";

    private ConfigUtils() {
    }

    /**
     * The URL the licence of the key is checked at: the setting when given, else the default
     * licensing server. The key itself is sent in the check, never turned into a licence here.
     */
    public static URL parseLicenseUrl(String licenseKey) {
        String url = System.getProperty(LICENSE_SERVER_URL_PROPERTY, DEFAULT_LICENSE_SERVER_URL);
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Invalid licensing URL: " + url, e);
        }
    }
}
