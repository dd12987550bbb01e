/*
 * Holds one event message: its scheme, value, duration in milliseconds, id and payload, each set
 * once in the constructor and held in a final field.
 */
package com.bitmovin.player.model.emsg;

/**
 * An event message (emsg) of the content.
 */
public class EventMessage {
    private final String schemeIdUri;
    private final String value;
    private final long durationMs;
    private final long id;
    private final byte[] messageData;

    public EventMessage(String schemeIdUri, String value, long durationMs, long id, byte[] messageData) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.durationMs = durationMs;
        this.id = id;
        this.messageData = messageData;
    }

    public String getSchemeIdUri() {
        return schemeIdUri;
    }

    public String getValue() {
        return value;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public long getId() {
        return id;
    }

    public byte[] getMessageData() {
        // Returns the same array reference the constructor stored, so a change made through either
        // side shows in the message.
        return messageData;
    }
}
