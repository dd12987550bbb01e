// Stand-in for ExoPlayer's source.dash.manifest.Descriptor (ExoPlayer is not served).
package com.google.android.exoplayer2.source.dash.manifest;

/**
 * A descriptor element (Role, Accessibility, properties, InbandEventStream): scheme, value, id.
 */
public final class Descriptor {
    public final String schemeIdUri;
    public final String value;
    public final String id;

    public Descriptor(String schemeIdUri, String value, String id) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.id = id;
    }
}
