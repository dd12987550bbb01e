package com.bitmovin.player.config.advertising;

import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

/**
 * Lets the app adjust the ad SDK settings before the SDK initializes.
 */
public interface BeforeInitializationCallback {
    void beforeInitialization(ImaSdkSettings imaSdkSettings);
}
