package com.bitmovin.player.util;

/**
 * MIME types the player hands to a cast receiver as a content type.
 */
public enum MimeType {
    Json("application/json");

    private final String value;

    MimeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
