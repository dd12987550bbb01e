package com.bitmovin.player.cast.data.callback;

import com.bitmovin.player.json.CastCallbackAdapter;
import com.google.gson.annotations.JsonAdapter;

/**
 * Helper class for deserialising message result callbacks sent by cast receivers
 * @param <T> the type of the callback message result
 */
@JsonAdapter(CastCallbackAdapter.class)
public class CallbackResult<T> {
    /**
     * Starts at -1, but the only constructor always overwrites it with the given id.
     */
    private int id = -1;
    private T result = null;

    /**
     * Constructor
     * @param id the id of the method call
     * @param result the result which was sent by the receiver to the sender
     */
    public CallbackResult(int id, T result) {
        // Neither value is checked, so a null result is stored as is.
        this.id = id;
        this.result = result;
    }

    /**
     * Gets the result sent by the receiver
     * @return the expected result of the message
     */
    public T getResult() {
        return this.result;
    }

    /**
     * Gets the id of the callback
     * @return the id of the callback
     */
    public int getId() {
        return id;
    }
}
