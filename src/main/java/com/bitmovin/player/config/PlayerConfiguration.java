package com.bitmovin.player.config;

import com.bitmovin.player.config.advertising.AdvertisingConfiguration;
import com.bitmovin.player.config.media.SourceConfiguration;
import com.bitmovin.player.config.media.SourceItem;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Everything the player is set up with: the licence key, style, source and advertising.
 */
public class PlayerConfiguration {
    @SerializedName("key")
    private String key;
    private transient StyleConfiguration styleConfiguration = new StyleConfiguration();
    private transient SourceConfiguration sourceConfiguration = new SourceConfiguration();
    private transient AdvertisingConfiguration advertisingConfiguration = new AdvertisingConfiguration();

    /**
     * Reads a configuration from JSON; only "key" is taken from it.
     */
    public static PlayerConfiguration fromJSON(String json) {
        return new Gson().fromJson(json, PlayerConfiguration.class);
    }

    public String getKey() {
        return key;
    }

    public StyleConfiguration getStyleConfiguration() {
        return styleConfiguration;
    }

    public void setStyleConfiguration(StyleConfiguration styleConfiguration) {
        this.styleConfiguration = styleConfiguration;
    }

    public SourceConfiguration getSourceConfiguration() {
        return sourceConfiguration;
    }

    public void setSourceConfiguration(SourceConfiguration sourceConfiguration) {
        this.sourceConfiguration = sourceConfiguration;
    }

    public AdvertisingConfiguration getAdvertisingConfiguration() {
        return advertisingConfiguration;
    }

    public void setAdvertisingConfiguration(AdvertisingConfiguration advertisingConfiguration) {
        this.advertisingConfiguration = advertisingConfiguration;
    }

    /**
     * The first source item of the source configuration, or null when there is none.
     */
    public SourceItem getSourceItem() {
        if (sourceConfiguration == null || sourceConfiguration.getSourceItems().isEmpty()) {
            return null;
        }
        return sourceConfiguration.getSourceItems().get(0);
    }
}
