// Stand-in for ExoPlayer's metadata.id3.PrivFrame (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata.id3;

/**
 * A private frame: g owner, h data.
 */
public final class PrivFrame extends Id3Frame {
    public final String g;
    public final byte[] h;

    public PrivFrame(String g, byte[] h) {
        super("PRIV");
        this.g = g;
        this.h = h;
    }
}
