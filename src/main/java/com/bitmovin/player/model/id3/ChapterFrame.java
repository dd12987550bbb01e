/*
 * Describes one chapter from ID3 metadata under the fixed frame id CHAP: its id, its start and end
 * times in milliseconds, its start and end byte offsets, and the frames nested inside it.
 */
package com.bitmovin.player.model.id3;

/**
 * An ID3 chapter: its id, times (ms), byte offsets and sub-frames.
 */
public class ChapterFrame extends Id3Frame {
    private final String chapterId;
    /**
     * Times are int milliseconds and offsets are long bytes; nothing checks that a start lies
     * before its end.
     */
    private final int startTimeMs;
    private final int endTimeMs;
    private final long startOffset;
    private final long endOffset;
    private final Id3Frame[] subFrames;

    public ChapterFrame(String chapterId, int startTimeMs, int endTimeMs, long startOffset, long endOffset, Id3Frame[] subFrames) {
        super("CHAP");
        this.chapterId = chapterId;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        // The nested frames are stored as the array passed in.
        this.subFrames = subFrames;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getStartTimeMs() {
        return startTimeMs;
    }

    public int getEndTimeMs() {
        return endTimeMs;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public Id3Frame[] getSubFrames() {
        return subFrames;
    }
}
