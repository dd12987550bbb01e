// Stand-in for ExoPlayer's metadata.id3.TextInformationFrame (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata.id3;

/**
 * A text information frame: g description, h value.
 */
public final class TextInformationFrame extends Id3Frame {
    public final String g;
    public final String h;

    public TextInformationFrame(String id, String g, String h) {
        super(id);
        this.g = g;
        this.h = h;
    }
}
