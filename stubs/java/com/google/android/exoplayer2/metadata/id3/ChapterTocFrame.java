// Stand-in for ExoPlayer's metadata.id3.ChapterTocFrame (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata.id3;

/**
 * A table of contents: g its element id, h whether it is the root, i whether it is ordered,
 * j the child element ids; b() counts its sub-frames and a(int) gives one.
 */
public final class ChapterTocFrame extends Id3Frame {
    public final String g;
    public final boolean h;
    public final boolean i;
    public final String[] j;
    private final Id3Frame[] subFrames;

    public ChapterTocFrame(String g, boolean h, boolean i, String[] j, Id3Frame[] subFrames) {
        super("CTOC");
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.subFrames = subFrames;
    }

    public int b() {
        return subFrames.length;
    }

    public Id3Frame a(int index) {
        return subFrames[index];
    }
}
