package com.bitmovin.player.model.id3;

/**
 * An ID3 frame kept as raw bytes.
 */
public class BinaryFrame extends Id3Frame {
    private final byte[] data;

    public BinaryFrame(String id, byte[] data) {
        super(id);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
