package com.bitmovin.player.cast.data.callback;

import com.google.gson.annotations.SerializedName;

/**
 * Helper class for deserialising the method call of a sent {@link MethodCallback}
 */
public class MethodCall {
    /**
     * Filled only by Gson under the names below. There are no setters and no constructor arguments
     * for these fields.
     */
    @SerializedName("methodName")
    private String methodName = null;
    @SerializedName("methodCallId")
    private String methodCallId = null;

    /**
     * Gets the name of the method which was executed
     * @return the name of the method
     */
    public String getMethodName() {
        return methodName;
    }
}
