/*
 * Gson-serialised message pairing an int type code, one of the three constants below, with an
 * optional data payload under "type" and "data".
 */
package com.bitmovin.player.cast.data;

import com.google.gson.annotations.SerializedName;

public class RemoteControlMessage {
    public final static int SOURCE_SETUP = 0;
    public final static int PLAYER_API_METHODCALL = 1;
    public final static int CUSTOM_DATA = 2;

    @SerializedName("type")
    private int type;
    @SerializedName("data")
    private RemoteControlData data = null;

    public RemoteControlMessage(int type, RemoteControlData data) {
        this.type = type;
        this.data = data;
    }

    public RemoteControlData getData() {
        return this.data;
    }

    public int getType() {
        return this.type;
    }
}
