package com.bitmovin.player.subrip;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import java.util.ArrayList;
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
    /** The times of g in ascending order; cues that overlap or come out of order leave g unsorted. */
    private final long[] eventTimesUs;

    public SubripSubtitle(Cue[] cues, long[] cueTimesUs) {
        this.f = cues;
        this.g = cueTimesUs;
        this.eventTimesUs = cueTimesUs.clone();
        Arrays.sort(this.eventTimesUs);
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int index = Arrays.binarySearch(eventTimesUs, timeUs);
        index = index < 0 ? ~index : index + 1;
        return index < eventTimesUs.length ? index : -1;
    }

    @Override
    public int getEventTimeCount() {
        return eventTimesUs.length;
    }

    @Override
    public long getEventTime(int index) {
        return eventTimesUs[index];
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        List<Cue> list = null;
        for (int i = 0; i < g.length; i++) {
            if (f[i] != null && g[i] <= timeUs && (i + 1 == g.length || timeUs < g[i + 1])) {
                if (list == null) {
                    list = new ArrayList<Cue>();
                }
                list.add(f[i]);
            }
        }
        if (list == null) {
            return Collections.emptyList();
        }
        return list;
    }
}
