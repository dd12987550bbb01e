package com.bitmovin.player.offline;

import com.google.android.exoplayer2.offline.StreamKey;

/**
 * A stream key that also knows its track's type (a C.TRACK_TYPE_* value).
 */
public class OfflineTrackKey extends StreamKey {
    private final int trackType;

    public OfflineTrackKey(int periodIndex, int groupIndex, int trackIndex, int trackType) {
        super(periodIndex, groupIndex, trackIndex);
        this.trackType = trackType;
    }

    public int getTrackType() {
        return trackType;
    }
}
