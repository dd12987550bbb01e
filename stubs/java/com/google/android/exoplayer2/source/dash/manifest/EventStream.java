// Stand-in for ExoPlayer's source.dash.manifest.EventStream (ExoPlayer is not served).
package com.google.android.exoplayer2.source.dash.manifest;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

/**
 * An event stream of a period: scheme, value and timescale, and its events with their
 * presentation times (us).
 */
public final class EventStream {
    public final String schemeIdUri;
    public final String value;
    public final long timescale;
    public final long[] presentationTimesUs;
    public final EventMessage[] events;

    public EventStream(String schemeIdUri, String value, long timescale, long[] presentationTimesUs, EventMessage[] events) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.timescale = timescale;
        this.presentationTimesUs = presentationTimesUs;
        this.events = events;
    }

    /** The id of its track: scheme and value. */
    public String id() {
        return schemeIdUri + "/" + value;
    }
}
