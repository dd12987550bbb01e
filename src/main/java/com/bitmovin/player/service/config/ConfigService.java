package com.bitmovin.player.service.config;

import com.bitmovin.player.PlayerSettings;
import com.bitmovin.player.config.PlayerConfiguration;
import com.bitmovin.player.config.media.SourceConfiguration;
import com.bitmovin.player.lifecycle.Startable;

/**
 * Holds the configuration the player was set up with.
 */
public interface ConfigService extends Startable {
    PlayerConfiguration getPlayerConfiguration();

    /**
     * The same configuration as getPlayerConfiguration.
     */
    PlayerConfiguration getConfig();

    SourceConfiguration getSourceConfiguration();

    /**
     * The licence key of the configuration, as the app gave it.
     */
    String getLicenseKey();

    PlayerSettings getSettings();

    boolean isCastEnabled();
}
