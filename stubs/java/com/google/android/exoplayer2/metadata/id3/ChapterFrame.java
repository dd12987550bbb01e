// Stand-in for ExoPlayer's metadata.id3.ChapterFrame (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata.id3;

/**
 * A chapter: g its id, h/i start and end times (ms), j/k start and end byte offsets; b() counts
 * its sub-frames and a(int) gives one.
 */
public final class ChapterFrame extends Id3Frame {
    public final String g;
    public final int h;
    public final int i;
    public final long j;
    public final long k;
    private final Id3Frame[] subFrames;

    public ChapterFrame(String g, int h, int i, long j, long k, Id3Frame[] subFrames) {
        super("CHAP");
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.subFrames = subFrames;
    }

    public int b() {
        return subFrames.length;
    }

    public Id3Frame a(int index) {
        return subFrames[index];
    }
}
