// Stand-in for ExoPlayer's text.Subtitle (ExoPlayer is not served).
package com.google.android.exoplayer2.text;

import java.util.List;

/**
 * Decoded subtitles: the times at which the cues change and the cues at a time (us).
 */
public interface Subtitle {
    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();

    long getEventTime(int index);

    List<Cue> getCues(long timeUs);
}
