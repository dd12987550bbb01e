// Stand-in for Google Cast's MediaLiveSeekableRange (Google Play services cast, not served): the seekable window of a live stream, in ms.
package com.google.android.gms.cast;

public class MediaLiveSeekableRange {
    private final long startTime;
    private final long endTime;

    public MediaLiveSeekableRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /** Start of the window in ms. */
    public long Y() {
        return startTime;
    }

    /** End of the window in ms. */
    public long b0() {
        return endTime;
    }
}
