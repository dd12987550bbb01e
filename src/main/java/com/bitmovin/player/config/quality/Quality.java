/*
 * Both fields are final and set once by the protected constructor, so a quality never changes
 * after construction.
 */
package com.bitmovin.player.config.quality;

/**
 * One quality (rendition) of a track.
 */
public abstract class Quality {
    private final String id;
    private final String label;

    protected Quality(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
