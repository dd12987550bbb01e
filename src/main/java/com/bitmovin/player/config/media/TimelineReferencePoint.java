package com.bitmovin.player.config.media;

/**
 * What a start offset is counted from: the start or the end (live edge) of the timeline.
 */
public enum TimelineReferencePoint {
    START,
    END
}
