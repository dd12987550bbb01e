/*
 * Holds cast options: whether casting is on, an optional receiver stylesheet URL and a string map
 * of custom receiver settings. The Parcel form writes the URL, then the map as an entry count
 * followed by key and value pairs, then the cast flag as one byte. The private Parcel constructor
 * reads these back in the same order.
 */
package com.bitmovin.player.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.bitmovin.player.json.RemoteControlConfigurationAdapter;
import com.google.gson.annotations.JsonAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.Validate;

/**
 * Configures cast options.
 */
@JsonAdapter(RemoteControlConfigurationAdapter.class)
public class RemoteControlConfiguration extends Configuration {

    private String receiverStylesheetUrl = null;
    /**
     * Starts empty rather than null, and the setter rejects null, so writeToParcel can call
     * entrySet without checking for null.
     */
    private Map<String, String> customReceiverConfiguration = new HashMap<>();
    private boolean castEnabled = true;

    public RemoteControlConfiguration() {
    }

    public Map<String, String> getCustomReceiverConfiguration() {
        return customReceiverConfiguration;
    }

    public String getReceiverStylesheetUrl() {
        return this.receiverStylesheetUrl;
    }

    public boolean isCastEnabled() {
        return castEnabled;
    }

    public void setCastEnabled(boolean castEnabled) {
        this.castEnabled = castEnabled;
    }

    public void setCustomReceiverConfiguration(Map<String, String> customReceiverConfiguration) {
        // Validate.notNull throws NullPointerException on null; the map is stored by reference, so
        // later changes by the caller show through the getter.
        Validate.notNull(customReceiverConfiguration);
        this.customReceiverConfiguration = customReceiverConfiguration;
    }

    public void setReceiverStylesheetUrl(String receiverStylesheetUrl) {
        this.receiverStylesheetUrl = receiverStylesheetUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.receiverStylesheetUrl);

        Set<Map.Entry<String, String>> customReceiverConfigurationEntries = this.customReceiverConfiguration.entrySet();
        // The count lets the reader know how many pairs follow; a two-entry map writes 2, key1,
        // value1, key2, value2.
        dest.writeInt(customReceiverConfigurationEntries.size());
        for (Map.Entry<String, String> entry : customReceiverConfigurationEntries) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }

        dest.writeByte((byte) (this.castEnabled ? 1 : 0));
    }

    private RemoteControlConfiguration(Parcel in) {
        super(in);
        this.receiverStylesheetUrl = in.readString();

        int resultCount = in.readInt();
        for (int i = 0; i < resultCount; i++) {
            String key = in.readString();
            String value = in.readString();
            // Fills the field's initial empty HashMap; a key that repeats in the Parcel keeps its
            // last value.
            this.customReceiverConfiguration.put(key, value);
        }

        // Any nonzero byte reads as true, which matches the 1 or 0 written above.
        this.castEnabled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RemoteControlConfiguration> CREATOR = new Parcelable.Creator<RemoteControlConfiguration>() {
        @Override
        public RemoteControlConfiguration createFromParcel(Parcel source) {
            return new RemoteControlConfiguration(source);
        }

        @Override
        public RemoteControlConfiguration[] newArray(int size) {
            return new RemoteControlConfiguration[size];
        }
    };
}
