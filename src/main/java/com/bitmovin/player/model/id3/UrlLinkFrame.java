/*
 * Holds a URL frame from ID3 metadata. The frame id comes from the caller, so this one class
 * serves any link frame id.
 */
package com.bitmovin.player.model.id3;

/**
 * An ID3 URL link frame.
 */
public class UrlLinkFrame extends Id3Frame {
    private final String description;
    private final String url;

    public UrlLinkFrame(String id, String description, String url) {
        super(id);
        this.description = description;
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
