/*
 * Holds an attached picture from ID3 metadata, with the frame id fixed to APIC: its MIME type,
 * description, picture type code and image bytes.
 */
package com.bitmovin.player.model.id3;

/**
 * An ID3 attached picture.
 */
public class ApicFrame extends Id3Frame {
    private final String mimeType;
    private final String description;
    /**
     * Kept as the raw int given; no range is checked.
     */
    private final int pictureType;
    private final byte[] pictureData;

    public ApicFrame(String mimeType, String description, int pictureType, byte[] pictureData) {
        super("APIC");
        this.mimeType = mimeType;
        this.description = description;
        this.pictureType = pictureType;
        this.pictureData = pictureData;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getDescription() {
        return description;
    }

    public int getPictureType() {
        return pictureType;
    }

    public byte[] getPictureData() {
        return pictureData;
    }
}
