// Stand-in for ExoPlayer's an SCTE tag of an HLS media playlist; the callers name it j (ExoPlayer is not served).
package com.google.android.exoplayer2.source.hls.playlist;

/**
 * An SCTE tag of a media playlist: a is its text, b the start time of its segment relative to the
 * playlist start (ms).
 */
public final class j {
    public final String a;
    public final long b;

    public j(String a, long b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof j)) {
            return false;
        }
        j other = (j) obj;
        return b == other.b && (a == null ? other.a == null : a.equals(other.a));
    }

    @Override
    public int hashCode() {
        return 31 * (a == null ? 0 : a.hashCode()) + (int) (b ^ (b >>> 32));
    }
}
