package com.bitmovin.player.api.event.data;

/**
 * Fired when the player hits an error; the code identifies it.
 */
public class ErrorEvent extends BitmovinPlayerEvent {
    private final int code;
    private final String message;
    private final Object data;

    public ErrorEvent(int code, String message) {
        this(code, message, null);
    }

    /**
     * data is what caused the error (an exception, for instance), or null.
     */
    public ErrorEvent(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
