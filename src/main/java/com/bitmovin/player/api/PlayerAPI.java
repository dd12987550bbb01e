package com.bitmovin.player.api;

import com.bitmovin.player.config.PlayerConfiguration;

/**
 * What the player's views ask of the player: its configuration.
 */
public interface PlayerAPI {
    PlayerConfiguration getConfig();
}
