// Stand-in for ExoPlayer's metadata.id3.CommentFrame (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata.id3;

/**
 * A comment: g language, h description, i text.
 */
public final class CommentFrame extends Id3Frame {
    public final String g;
    public final String h;
    public final String i;

    public CommentFrame(String g, String h, String i) {
        super("COMM");
        this.g = g;
        this.h = h;
        this.i = i;
    }
}
