package com.bitmovin.player.model.scte;

/**
 * An SCTE tag of an HLS playlist: the tag name and its value.
 */
public class ScteMessage {
    private final String key;
    private final String value;

    public ScteMessage(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
