/*
 * SegmentList that also stores the availabilityTimeOffset in microseconds, exposed through
 * SegmentWithOffset. The parser passes the offset of the innermost open level when the list is
 * built. C.TIME_UNSET means no attribute applied, and Long.MAX_VALUE stands for INF.
 */
package com.bitmovin.player.dash.manifest;

import com.google.android.exoplayer2.source.dash.manifest.RangedUri;
import com.google.android.exoplayer2.source.dash.manifest.SegmentBase;

import java.util.List;

/**
 * A SegmentList with a time offset. Used for the DASH 'availabilityTimeOffset' MPD Attribute.
 */
public class OffsetSegmentList extends SegmentBase.SegmentList implements SegmentWithOffset {
    private final long timeOffset;

    public OffsetSegmentList(RangedUri representationInfo, long timescale, long presentationTimeOffset, long startNumber, long duration, List<SegmentBase.SegmentTimelineElement> timeline, List<RangedUri> mediaSegments, long timeOffset) {
        super(representationInfo, timescale, presentationTimeOffset, startNumber, duration, timeline, mediaSegments);
        this.timeOffset = timeOffset;
    }

    @Override
    public long getTimeOffset() {
        return timeOffset;
    }
}
