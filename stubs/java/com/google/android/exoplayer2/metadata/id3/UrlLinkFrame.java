// Stand-in for ExoPlayer's metadata.id3.UrlLinkFrame (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata.id3;

/**
 * A URL link frame: g description, h URL.
 */
public final class UrlLinkFrame extends Id3Frame {
    public final String g;
    public final String h;

    public UrlLinkFrame(String id, String g, String h) {
        super(id);
        this.g = g;
        this.h = h;
    }
}
