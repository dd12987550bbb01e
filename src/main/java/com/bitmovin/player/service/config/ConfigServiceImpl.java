/*
 * Keeps one configuration reference that setPlayerConfiguration replaces whole, and every getter
 * reads through the current reference, so callers see new values at once. The settings object is
 * created once and stays the same instance for this object's life.
 */
package com.bitmovin.player.service.config;

import android.content.Context;

import com.bitmovin.player.PlayerSettings;
import com.bitmovin.player.api.event.data.ConfigurationUpdatedEvent;
import com.bitmovin.player.config.PlayerConfiguration;
import com.bitmovin.player.config.media.SourceConfiguration;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.AbstractStartable;

/**
 * Holds the configuration the player is set up with (an empty one until then); a new
 * configuration is announced with ConfigurationUpdatedEvent.
 */
public class ConfigServiceImpl extends AbstractStartable implements ConfigService {
    private final Context context;
    private final EventEmitter eventEmitter;
    private final PlayerSettings settings = new PlayerSettings();
    /**
     * Volatile so a configuration set on one thread is seen by getters on another.
     */
    private volatile PlayerConfiguration configuration = new PlayerConfiguration();

    public ConfigServiceImpl(Context context, EventEmitter eventEmitter) {
        this.context = context;
        this.eventEmitter = eventEmitter;
    }

    public void setPlayerConfiguration(PlayerConfiguration configuration) {
        this.configuration = configuration;
        // A configuration set before start replaces the value but emits no event.
        if (isRunning()) {
            eventEmitter.emit(new ConfigurationUpdatedEvent(configuration));
        }
    }

    @Override
    public PlayerConfiguration getPlayerConfiguration() {
        return configuration;
    }

    @Override
    public PlayerConfiguration getConfig() {
        return configuration;
    }

    @Override
    public SourceConfiguration getSourceConfiguration() {
        return configuration.getSourceConfiguration();
    }

    @Override
    public String getLicenseKey() {
        // Returns whatever getKey holds, unchanged; the licence check and the impression counting
        // both read the key here.
        return configuration.getKey();
    }

    @Override
    public PlayerSettings getSettings() {
        return settings;
    }

    @Override
    public boolean isCastEnabled() {
        // False when the configuration has no remote control part; true only when that part
        // enables cast.
        return configuration.getRemoteControlConfiguration() != null && configuration.getRemoteControlConfiguration().isCastEnabled();
    }
}
