// Stand-in for ExoPlayer's source.dash.manifest.Period (ExoPlayer is not served).
package com.google.android.exoplayer2.source.dash.manifest;

import java.util.Collections;
import java.util.List;

/**
 * A period of a DASH manifest: id, start (ms), adaptation sets and event streams.
 */
public class Period {
    public final String id;
    public final long startMs;
    public final List<AdaptationSet> adaptationSets;
    public final List<EventStream> eventStreams;

    public Period(String id, long startMs, List<AdaptationSet> adaptationSets, List<EventStream> eventStreams) {
        this.id = id;
        this.startMs = startMs;
        this.adaptationSets = Collections.unmodifiableList(adaptationSets);
        this.eventStreams = Collections.unmodifiableList(eventStreams);
    }
}
