package com.bitmovin.player.offline.download2;

/**
 * Identity of one offline option: the period, group and track indices of its stream key, whatever
 * kind of stream key carried them.
 */
public final class OptionKey {
    private final int periodIndex;
    private final int groupIndex;
    private final int trackIndex;

    public OptionKey(int periodIndex, int groupIndex, int trackIndex) {
        this.periodIndex = periodIndex;
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
    }

    public com.google.android.exoplayer2.offline.StreamKey toStreamKey() {
        return new com.google.android.exoplayer2.offline.StreamKey(periodIndex, groupIndex, trackIndex);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OptionKey)) return false;
        OptionKey other = (OptionKey) o;
        return periodIndex == other.periodIndex && groupIndex == other.groupIndex && trackIndex == other.trackIndex;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * periodIndex + groupIndex) + trackIndex;
    }
}
