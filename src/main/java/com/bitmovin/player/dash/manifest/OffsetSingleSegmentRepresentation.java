/*
 * Single-segment Representation that also stores a time offset in microseconds and exposes it
 * through RepresentationWithOffset. The parser builds it from the superclass's own result, copying
 * the cache key and content length, so the offset is the only addition. C.TIME_UNSET means no
 * offset was found at any level.
 */
package com.bitmovin.player.dash.manifest;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.dash.manifest.Descriptor;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.source.dash.manifest.SegmentBase;

import java.util.List;

/**
 * A single segment Representation with a time offset.
 */
public class OffsetSingleSegmentRepresentation extends Representation.SingleSegmentRepresentation implements RepresentationWithOffset {
    private final long timeOffset;

    public OffsetSingleSegmentRepresentation(long revisionId, Format format, String baseUrl, SegmentBase.SingleSegmentBase segmentBase, List<Descriptor> inbandEventStreams, String cacheKey, long contentLength, long timeOffset) {
        super(revisionId, format, baseUrl, segmentBase, inbandEventStreams, cacheKey, contentLength);
        this.timeOffset = timeOffset;
    }

    @Override
    public long getTimeOffset() {
        return timeOffset;
    }
}
