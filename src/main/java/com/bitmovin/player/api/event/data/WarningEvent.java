package com.bitmovin.player.api.event.data;

/**
 * Fired when something failed that does not stop playback; carries a code and a message.
 */
public class WarningEvent extends BitmovinPlayerEvent {
    private final int code;
    private final String message;

    public WarningEvent(int code, String message) {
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
