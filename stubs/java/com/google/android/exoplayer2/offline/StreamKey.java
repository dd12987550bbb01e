// Stand-in for ExoPlayer's offline.StreamKey (ExoPlayer is not served): a period/group/track index triple.
package com.google.android.exoplayer2.offline;

/**
 * Unlike ExoPlayer's StreamKey, which is also Parcelable, this stub has no parcel support.
 */
public class StreamKey implements Comparable<StreamKey> {
    public final int periodIndex;
    public final int groupIndex;
    public final int trackIndex;

    public StreamKey(int groupIndex, int trackIndex) {
        this(0, groupIndex, trackIndex);
    }

    public StreamKey(int periodIndex, int groupIndex, int trackIndex) {
        this.periodIndex = periodIndex;
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
    }

    @Override
    public int compareTo(StreamKey other) {
        int result = periodIndex - other.periodIndex;
        if (result == 0) result = groupIndex - other.groupIndex;
        if (result == 0) result = trackIndex - other.trackIndex;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StreamKey)) return false;
        StreamKey other = (StreamKey) o;
        return periodIndex == other.periodIndex && groupIndex == other.groupIndex && trackIndex == other.trackIndex;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * periodIndex + groupIndex) + trackIndex;
    }

    @Override
    public String toString() {
        return periodIndex + "." + groupIndex + "." + trackIndex;
    }
}
