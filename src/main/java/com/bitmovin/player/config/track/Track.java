package com.bitmovin.player.config.track;

/**
 * A track of a source: its URL (empty when it lives in the manifest), label and id.
 */
public abstract class Track {
    private final String url;
    private final String id;
    private final String label;

    protected Track(String id, String label) {
        this(null, label, id);
    }

    protected Track(String url, String label, String id) {
        this.url = url;
        this.id = id;
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
