package com.bitmovin.player.cast.data;

import com.google.gson.annotations.SerializedName;

/**
 * A player API call for the receiver: the method's name and its arguments.
 */
public class RemoteControlMethodCallMessageData extends RemoteControlData {
    @SerializedName("methodName")
    private final String methodName;
    @SerializedName("methodArguments")
    private final Object[] methodArguments;

    public RemoteControlMethodCallMessageData(String methodName, Object[] methodArguments) {
        this.methodName = methodName;
        this.methodArguments = methodArguments;
    }
}
