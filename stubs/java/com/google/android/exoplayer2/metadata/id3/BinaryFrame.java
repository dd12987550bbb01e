// Stand-in for ExoPlayer's metadata.id3.BinaryFrame (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata.id3;

/**
 * A frame kept as bytes: g its data.
 */
public final class BinaryFrame extends Id3Frame {
    public final byte[] g;

    public BinaryFrame(String id, byte[] g) {
        super(id);
        this.g = g;
    }
}
