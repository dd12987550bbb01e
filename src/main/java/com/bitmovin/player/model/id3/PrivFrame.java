/*
 * Holds one ID3 private frame under the fixed id PRIV: an owner string and the raw bytes under
 * that owner.
 */
package com.bitmovin.player.model.id3;

/**
 * An ID3 private frame.
 */
public class PrivFrame extends Id3Frame {
    private final String owner;
    private final byte[] privateData;

    public PrivFrame(String owner, byte[] privateData) {
        super("PRIV");
        this.owner = owner;
        this.privateData = privateData;
    }

    public String getOwner() {
        return owner;
    }

    public byte[] getPrivateData() {
        return privateData;
    }
}
