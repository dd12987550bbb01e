package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.Configuration;

/**
 * Fired when a configuration of the player changed; carries the changed configuration.
 */
public class ConfigurationUpdatedEvent extends BitmovinPlayerEvent {
    private final Configuration configuration;

    public ConfigurationUpdatedEvent(Configuration configuration) {
        this.configuration = configuration;
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
