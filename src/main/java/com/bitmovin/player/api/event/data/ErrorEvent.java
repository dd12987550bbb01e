package com.bitmovin.player.api.event.data;

/**
 * Fired when the player hits an error; the code identifies it.
 */
public class ErrorEvent extends BitmovinPlayerEvent {
    private final int code;
    private final String message;

    public ErrorEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
