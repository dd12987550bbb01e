package com.bitmovin.player.model.id3;

/**
 * An ID3 frame of the content, known by its id.
 */
public abstract class Id3Frame {
    private final String id;

    public Id3Frame(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
