package com.bitmovin.player.subtitle;

import com.bitmovin.player.config.track.SubtitleTrackController;

/**
 * The controller object of a subtitle track, told which subtitle controller shows its track
 * (null when none).
 */
public interface SubtitleTrackOwner {
    void setSubtitleController(SubtitleTrackController subtitleController);
}
