package com.bitmovin.player.cast.data.callback;

import com.bitmovin.player.json.CastMethodCallbackAdapter;
import com.google.gson.annotations.JsonAdapter;

/**
 * Helper class for deserialising message result callbacks sent by cast receivers
 * @param <T> the type of the callback message result
 */
@JsonAdapter(CastMethodCallbackAdapter.class)
public class MethodCallback<T> {
    /**
     * Pairs the receiver's result with the call it answers. Both fields are set once, in the
     * constructor, and have no setters.
     */
    private MethodCall methodCall = null;
    private T result = null;

    /**
     * Constructor
     * @param methodCall information about the method call
     * @param result the result which was sent by the receiver to the sender
     */
    public MethodCallback(MethodCall methodCall, T result) {
        this.methodCall = methodCall;
        this.result = result;
    }

    /**
     * Gets information about the method call
     * @return information about the method call
     */
    public MethodCall getMethodCall() {
        return this.methodCall;
    }

    /**
     * Gets the result sent by the receiver
     * @return the expected result of the message
     */
    public T getResult() {
        return this.result;
    }
}
