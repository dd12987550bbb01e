/*
 * Holds an object embedded in ID3 metadata under the fixed frame id GEOB: its MIME type, file
 * name, description and raw bytes.
 */
package com.bitmovin.player.model.id3;

/**
 * An ID3 general encapsulated object.
 */
public class GeobFrame extends Id3Frame {
    private final String mimeType;
    private final String filename;
    private final String description;
    private final byte[] data;

    public GeobFrame(String mimeType, String filename, String description, byte[] data) {
        super("GEOB");
        this.mimeType = mimeType;
        this.filename = filename;
        this.description = description;
        // Keeps the same array reference the caller passed in.
        this.data = data;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getFilename() {
        return filename;
    }

    public String getDescription() {
        return description;
    }

    public byte[] getData() {
        return data;
    }
}
