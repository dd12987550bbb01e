/*
 * Holds the licence key together with one settings object per area, and each of those objects is
 * created with its defaults when the configuration is built. Only the key is serialized. It is the
 * one field Gson handles, because Gson skips transient fields, and it is the one value written to
 * and read from a Parcel. A configuration made by fromJSON or by the Parcel creator therefore has
 * a key plus fresh default settings objects. getSourceItem reads through the source configuration
 * to reach its first item.
 */
package com.bitmovin.player.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.bitmovin.player.config.advertising.AdvertisingConfiguration;
import com.bitmovin.player.config.buffer.BufferConfiguration;
import com.bitmovin.player.config.live.LiveConfiguration;
import com.bitmovin.player.config.media.SourceConfiguration;
import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.config.network.NetworkConfiguration;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Everything the player is set up with: the licence key, style, source and advertising, and the
 * playback, live, buffer, adaptation, tweaks, network, cast and remote-control settings.
 */
public class PlayerConfiguration extends Configuration {
    /**
     * Maps to the JSON member "key". There is no setter, so inside this class only Gson and the
     * Parcel creator assign it.
     */
    @SerializedName("key")
    private String key;
    /**
     * Marking this field and the settings fields below it transient keeps them out of Gson, so
     * JSON can neither set nor replace them. Each field starts as a new default instance.
     */
    private transient StyleConfiguration styleConfiguration = new StyleConfiguration();
    private transient SourceConfiguration sourceConfiguration = new SourceConfiguration();
    private transient AdvertisingConfiguration advertisingConfiguration = new AdvertisingConfiguration();
    private transient PlaybackConfiguration playbackConfiguration = new PlaybackConfiguration();
    private transient LiveConfiguration liveConfiguration = new LiveConfiguration();
    private transient BufferConfiguration bufferConfiguration = new BufferConfiguration();
    private transient AdaptationConfiguration adaptationConfiguration = new AdaptationConfiguration();
    private transient TweaksConfiguration tweaksConfiguration = new TweaksConfiguration();
    private transient NetworkConfiguration networkConfiguration = new NetworkConfiguration();
    private transient CastConfiguration castConfiguration = new CastConfiguration();
    private transient RemoteControlConfiguration remoteControlConfiguration = new RemoteControlConfiguration();

    /**
     * Runs the field initializers, so every settings object starts at its defaults. Gson uses a
     * no-argument constructor like this when one exists, so fromJSON results get the same
     * defaults.
     */
    public PlayerConfiguration() {
    }

    /**
     * Reads a configuration from JSON; only "key" is taken from it.
     */
    public static PlayerConfiguration fromJSON(String json) {
        // A new Gson is made on every call. JSON members other than "key" are ignored, a missing
        // "key" leaves the field null, and malformed JSON makes Gson throw JsonSyntaxException.
        return new Gson().fromJson(json, PlayerConfiguration.class);
    }

    /**
     * Null until Gson or the Parcel creator sets it, because the no-argument constructor leaves it
     * unset.
     */
    public String getKey() {
        return key;
    }

    public StyleConfiguration getStyleConfiguration() {
        return styleConfiguration;
    }

    /**
     * This setter and the ones below store the reference as given. Passing null replaces the
     * default object, and the matching getter then returns null.
     */
    public void setStyleConfiguration(StyleConfiguration styleConfiguration) {
        this.styleConfiguration = styleConfiguration;
    }

    public SourceConfiguration getSourceConfiguration() {
        return sourceConfiguration;
    }

    /**
     * getSourceItem reads this object, so setting null here makes that method return null.
     */
    public void setSourceConfiguration(SourceConfiguration sourceConfiguration) {
        this.sourceConfiguration = sourceConfiguration;
    }

    public AdvertisingConfiguration getAdvertisingConfiguration() {
        return advertisingConfiguration;
    }

    public void setAdvertisingConfiguration(AdvertisingConfiguration advertisingConfiguration) {
        this.advertisingConfiguration = advertisingConfiguration;
    }

    public PlaybackConfiguration getPlaybackConfiguration() {
        return playbackConfiguration;
    }

    public void setPlaybackConfiguration(PlaybackConfiguration playbackConfiguration) {
        this.playbackConfiguration = playbackConfiguration;
    }

    public LiveConfiguration getLiveConfiguration() {
        return liveConfiguration;
    }

    public void setLiveConfiguration(LiveConfiguration liveConfiguration) {
        this.liveConfiguration = liveConfiguration;
    }

    public BufferConfiguration getBufferConfiguration() {
        return bufferConfiguration;
    }

    public void setBufferConfiguration(BufferConfiguration bufferConfiguration) {
        this.bufferConfiguration = bufferConfiguration;
    }

    public AdaptationConfiguration getAdaptationConfiguration() {
        return adaptationConfiguration;
    }

    public void setAdaptationConfiguration(AdaptationConfiguration adaptationConfiguration) {
        this.adaptationConfiguration = adaptationConfiguration;
    }

    public TweaksConfiguration getTweaksConfiguration() {
        return tweaksConfiguration;
    }

    public void setTweaksConfiguration(TweaksConfiguration tweaksConfiguration) {
        this.tweaksConfiguration = tweaksConfiguration;
    }

    public NetworkConfiguration getNetworkConfiguration() {
        return networkConfiguration;
    }

    public void setNetworkConfiguration(NetworkConfiguration networkConfiguration) {
        this.networkConfiguration = networkConfiguration;
    }

    public CastConfiguration getCastConfiguration() {
        return castConfiguration;
    }

    public void setCastConfiguration(CastConfiguration castConfiguration) {
        this.castConfiguration = castConfiguration;
    }

    public RemoteControlConfiguration getRemoteControlConfiguration() {
        return remoteControlConfiguration;
    }

    public void setRemoteControlConfiguration(RemoteControlConfiguration remoteControlConfiguration) {
        this.remoteControlConfiguration = remoteControlConfiguration;
    }

    /**
     * The first source item of the source configuration, or null when there is none.
     */
    public SourceItem getSourceItem() {
        // The null check runs first, so the item list is read only from an existing source
        // configuration. An empty list also returns null instead of letting get(0) throw
        // IndexOutOfBoundsException.
        if (sourceConfiguration == null || sourceConfiguration.getSourceItems().isEmpty()) {
            return null;
        }
        // With two or more items only the first is returned; for example, items [a, b] give a.
        return sourceConfiguration.getSourceItems().get(0);
    }

    /**
     * Only the key crosses a Parcel; the other settings are objects of the running app.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a key that was never set still round-trips as null.
        dest.writeString(key);
    }

    /**
     * Android uses this to rebuild the object, so it must read exactly what writeToParcel wrote,
     * in the same order: here a single string.
     */
    public static final Parcelable.Creator<PlayerConfiguration> CREATOR = new Parcelable.Creator<PlayerConfiguration>() {
        @Override
        public PlayerConfiguration createFromParcel(Parcel source) {
            // Starting from the no-argument constructor gives the rebuilt configuration default
            // settings objects, not the sender's.
            PlayerConfiguration configuration = new PlayerConfiguration();
            // Assigned directly because key has no setter; this reads the single string that
            // writeToParcel wrote.
            configuration.key = source.readString();
            return configuration;
        }

        @Override
        public PlayerConfiguration[] newArray(int size) {
            // Returns an array of nulls of the requested size, which is what Parcelable.Creator
            // needs for arrays of this type.
            return new PlayerConfiguration[size];
        }
    };
}
