package com.bitmovin.player.subrip;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Decoded SubRip subtitles: f holds the cues and g their times (us), in pairs: the cue at an even
 * index shows from its time to the next time, where a null entry ends it.
 */
public final class SubripSubtitle implements Subtitle {
    public final Cue[] f;
    public final long[] g;

    public SubripSubtitle(Cue[] cues, long[] cueTimesUs) {
        this.f = cues;
        this.g = cueTimesUs;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int index = Arrays.binarySearch(g, timeUs);
        index = index < 0 ? ~index : index + 1;
        return index < g.length ? index : -1;
    }

    @Override
    public int getEventTimeCount() {
        return g.length;
    }

    @Override
    public long getEventTime(int index) {
        return g[index];
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        int index = Arrays.binarySearch(g, timeUs);
        index = index < 0 ? ~index - 1 : index;
        if (index < 0 || f[index] == null) {
            return Collections.emptyList();
        }
        return Collections.singletonList(f[index]);
    }
}
