// Stand-in for ExoPlayer's source.dash.DashSegmentIndex (ExoPlayer is not served).
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.source.dash.manifest.RangedUri;

/**
 * The segments of a representation: numbers, times and URLs.
 */
public interface DashSegmentIndex {
    long getFirstSegmentNum();

    long getSegmentCount(long periodDurationUs);

    long getTimeUs(long segmentNum);

    long getDurationUs(long segmentNum, long periodDurationUs);

    RangedUri getSegmentUrl(long segmentNum);
}
