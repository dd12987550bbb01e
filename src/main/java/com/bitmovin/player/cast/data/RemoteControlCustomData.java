package com.bitmovin.player.cast.data;

import com.bitmovin.player.config.RemoteControlConfiguration;
import com.google.gson.annotations.SerializedName;

/**
 * Custom data for the receiver: a name and the remote control configuration it carries.
 */
public class RemoteControlCustomData extends RemoteControlData {
    @SerializedName("name")
    private final String name;
    @SerializedName("value")
    private final RemoteControlConfiguration value;

    public RemoteControlCustomData(String name, RemoteControlConfiguration value) {
        this.name = name;
        this.value = value;
    }
}
