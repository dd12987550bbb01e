package com.bitmovin.player.dash.manifest;

/**
 * A Segment with a time offset.
 */
public interface SegmentWithOffset {
    /**
     * Microseconds or C.TIME_UNSET. The parser prefers it over the inherited offset.
     */
    long getTimeOffset();
}
