// Stand-in for ExoPlayer's metadata.emsg.EventMessage; the callers name its fields f to j (ExoPlayer is not served).
package com.google.android.exoplayer2.metadata.emsg;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * An event message (emsg): f scheme id URI, g value, h duration (ms), i id, j message data.
 */
public final class EventMessage implements Metadata.Entry {
    public final String f;
    public final String g;
    public final long h;
    public final long i;
    public final byte[] j;

    public EventMessage(String f, String g, long h, long i, byte[] j) {
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
    }
}
