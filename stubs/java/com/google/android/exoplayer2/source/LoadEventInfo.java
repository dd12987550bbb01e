// Stand-in for ExoPlayer's source.LoadEventInfo (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * One load: what was asked, the URI answered, and how long and how much it took.
 */
public final class LoadEventInfo {
    public final DataSpec dataSpec;
    public final Uri uri;
    public final long elapsedRealtimeMs;
    public final long loadDurationMs;
    public final long bytesLoaded;

    public LoadEventInfo(DataSpec dataSpec, Uri uri, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
        this.dataSpec = dataSpec;
        this.uri = uri;
        this.elapsedRealtimeMs = elapsedRealtimeMs;
        this.loadDurationMs = loadDurationMs;
        this.bytesLoaded = bytesLoaded;
    }
}
