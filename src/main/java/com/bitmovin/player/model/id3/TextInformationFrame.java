/*
 * Holds a text frame from ID3 metadata. The caller supplies the frame id, so this one class serves
 * any text frame id, each with a description and a value.
 */
package com.bitmovin.player.model.id3;

/**
 * An ID3 text information frame.
 */
public class TextInformationFrame extends Id3Frame {
    private final String description;
    private final String value;

    public TextInformationFrame(String id, String description, String value) {
        super(id);
        this.description = description;
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public String getValue() {
        return value;
    }
}
