/*
 * SingleSegmentBase that also stores the availabilityTimeOffset in microseconds and exposes it
 * through SegmentWithOffset. The index range and timing values pass unchanged to the superclass,
 * and C.TIME_UNSET means no offset applied.
 */
package com.bitmovin.player.dash.manifest;

import com.google.android.exoplayer2.source.dash.manifest.RangedUri;
import com.google.android.exoplayer2.source.dash.manifest.SegmentBase;

/**
 * A SingleSegmentBase with a time offset. Used for the DASH 'availabilityTimeOffset' MPD Attribute.
 */
public class OffsetSingleSegmentBase extends SegmentBase.SingleSegmentBase implements SegmentWithOffset {
    private final long timeOffset;

    public OffsetSingleSegmentBase(RangedUri representationInfo, long timescale, long presentationTimeOffset, long indexStart, long indexLength, long timeOffset) {
        super(representationInfo, timescale, presentationTimeOffset, indexStart, indexLength);
        this.timeOffset = timeOffset;
    }

    @Override
    public long getTimeOffset() {
        return timeOffset;
    }
}
