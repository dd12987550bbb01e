package com.bitmovin.player.config.track;

/**
 * Told when a cue of its subtitle track becomes active and when it ends.
 */
public interface SubtitleTrackController {
    void cueEnter(Cue cue);

    void cueExit(Cue cue);
}
