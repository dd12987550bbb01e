/*
 * Multi-segment Representation, for SegmentList or SegmentTemplate, that also stores a time offset
 * in microseconds and exposes it through RepresentationWithOffset. The parser fills it from the
 * segment base, the Representation or the enclosing level, in that order, and C.TIME_UNSET means
 * none was given.
 */
package com.bitmovin.player.dash.manifest;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.dash.manifest.Descriptor;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.source.dash.manifest.SegmentBase;

import java.util.List;

/**
 * A Representation with a time offset.
 */
public class OffsetMultiSegmentRepresentation extends Representation.MultiSegmentRepresentation implements RepresentationWithOffset {
    private final long timeOffset;

    public OffsetMultiSegmentRepresentation(long revisionId, Format format, String baseUrl, SegmentBase.MultiSegmentBase segmentBase, List<Descriptor> inbandEventStreams, long timeOffset) {
        super(revisionId, format, baseUrl, segmentBase, inbandEventStreams);
        this.timeOffset = timeOffset;
    }

    @Override
    public long getTimeOffset() {
        return timeOffset;
    }
}
