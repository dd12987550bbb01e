package com.bitmovin.player.offline.download2;

import com.google.android.exoplayer2.offline.StreamKey;

public final class OptionKeys {
    private OptionKeys() {
    }

    /**
     * Copies only the period, group and track indices, so keys from any stream-key subclass
     * compare equal when these match.
     */
    public static OptionKey fromStreamKey(StreamKey streamKey) {
        return new OptionKey(streamKey.periodIndex, streamKey.groupIndex, streamKey.trackIndex);
    }
}
