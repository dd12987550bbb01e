package com.bitmovin.player.config.track;

/**
 * Decides whether a subtitle track is a forced one.
 */
public interface ForcedSubtitleCallback {
    boolean isForcedSubtitle(SubtitleTrack subtitleTrack);
}
