// Stand-in for ExoPlayer's metadata.id3.GeobFrame (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata.id3;

/**
 * A general encapsulated object: g MIME type, h file name, i description, j data.
 */
public final class GeobFrame extends Id3Frame {
    public final String g;
    public final String h;
    public final String i;
    public final byte[] j;

    public GeobFrame(String g, String h, String i, byte[] j) {
        super("GEOB");
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
    }
}
