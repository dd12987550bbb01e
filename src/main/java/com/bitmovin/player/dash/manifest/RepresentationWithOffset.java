package com.bitmovin.player.dash.manifest;

/**
 * A Representation with a time offset.
 */
public interface RepresentationWithOffset {
    /**
     * Offset in microseconds, or C.TIME_UNSET if none applies.
     */
    long getTimeOffset();
}
