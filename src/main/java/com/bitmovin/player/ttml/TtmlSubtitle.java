package com.bitmovin.player.ttml;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Decoded TTML subtitles: text cues with their times (us).
 */
public class TtmlSubtitle implements Subtitle {
    private final long[] startTimesUs;
    private final long[] endTimesUs;
    private final String[] texts;
    private final long[] eventTimesUs;

    public TtmlSubtitle(long[] startTimesUs, long[] endTimesUs, String[] texts) {
        this.startTimesUs = startTimesUs;
        this.endTimesUs = endTimesUs;
        this.texts = texts;
        long[] events = new long[startTimesUs.length * 2];
        for (int i = 0; i < startTimesUs.length; i++) {
            events[2 * i] = startTimesUs[i];
            events[2 * i + 1] = endTimesUs[i];
        }
        Arrays.sort(events);
        this.eventTimesUs = events;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int index = Arrays.binarySearch(eventTimesUs, timeUs);
        index = index < 0 ? ~index : index + 1;
        while (index < eventTimesUs.length && eventTimesUs[index] <= timeUs) {
            index++;
        }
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
        List<Cue> cues = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            if (startTimesUs[i] <= timeUs && timeUs < endTimesUs[i]) {
                cues.add(new Cue(texts[i]));
            }
        }
        return cues;
    }
}
