// Stand-in for ExoPlayer's metadata.id3.ApicFrame (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata.id3;

/**
 * An attached picture: g MIME type, h description, i picture type, j picture data.
 */
public final class ApicFrame extends Id3Frame {
    public final String g;
    public final String h;
    public final int i;
    public final byte[] j;

    public ApicFrame(String g, String h, int i, byte[] j) {
        super("APIC");
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
    }
}
