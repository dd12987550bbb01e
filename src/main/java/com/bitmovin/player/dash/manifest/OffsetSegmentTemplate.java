/*
 * SegmentTemplate that also stores the availabilityTimeOffset in microseconds and exposes it
 * through SegmentWithOffset, so buildRepresentation can prefer it over the Representation's own
 * offset. All template arguments pass unchanged to the superclass. C.TIME_UNSET means no attribute
 * applied, and Long.MAX_VALUE stands for INF.
 */
package com.bitmovin.player.dash.manifest;

import com.google.android.exoplayer2.source.dash.manifest.RangedUri;
import com.google.android.exoplayer2.source.dash.manifest.SegmentBase;
import com.google.android.exoplayer2.source.dash.manifest.UrlTemplate;

import java.util.List;

/**
 * A SegmentTemplate with a time offset. Used for the DASH 'availabilityTimeOffset' MPD Attribute.
 */
public class OffsetSegmentTemplate extends SegmentBase.SegmentTemplate implements SegmentWithOffset {
    private final long timeOffset;

    public OffsetSegmentTemplate(RangedUri representationInfo, long timescale, long presentationTimeOffset, long startNumber, long duration, long segmentDuration, List<SegmentBase.SegmentTimelineElement> timeline, UrlTemplate initialization, UrlTemplate media, long timeOffset) {
        super(representationInfo, timescale, presentationTimeOffset, startNumber, duration, segmentDuration, timeline, initialization, media);
        this.timeOffset = timeOffset;
    }

    @Override
    public long getTimeOffset() {
        return timeOffset;
    }
}
