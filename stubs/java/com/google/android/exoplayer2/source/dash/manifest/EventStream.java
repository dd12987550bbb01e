// Stand-in for ExoPlayer's source.dash.manifest.EventStream (ExoPlayer is not served).
package com.google.android.exoplayer2.source.dash.manifest;

/**
 * An event stream of a period: scheme, value and timescale.
 */
public final class EventStream {
    public final String schemeIdUri;
    public final String value;
    public final long timescale;

    public EventStream(String schemeIdUri, String value, long timescale) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.timescale = timescale;
    }
}
