package com.bitmovin.player.config.track;

/**
 * A selectable track of the source.
 */
public abstract class Track {
    private final String id;
    private final String label;

    protected Track(String id, String label) {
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
