// Stand-in for ExoPlayer's source.MediaLoadData (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;

/**
 * What a load was for: data and track type, the track's format and the media times (ms).
 */
public final class MediaLoadData {
    public final int dataType;
    public final int trackType;
    public final Format trackFormat;
    public final int trackSelectionReason;
    public final Object trackSelectionData;
    public final long mediaStartTimeMs;
    public final long mediaEndTimeMs;

    public MediaLoadData(int dataType, int trackType, Format trackFormat, int trackSelectionReason,
                         Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs) {
        this.dataType = dataType;
        this.trackType = trackType;
        this.trackFormat = trackFormat;
        this.trackSelectionReason = trackSelectionReason;
        this.trackSelectionData = trackSelectionData;
        this.mediaStartTimeMs = mediaStartTimeMs;
        this.mediaEndTimeMs = mediaEndTimeMs;
    }
}
