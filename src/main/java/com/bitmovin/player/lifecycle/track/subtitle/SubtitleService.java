package com.bitmovin.player.lifecycle.track.subtitle;

import com.bitmovin.player.config.track.Cue;
import com.bitmovin.player.lifecycle.Startable;

import java.util.List;

/**
 * Shows the active subtitle cues in a viewport of a given size.
 */
public interface SubtitleService extends Startable {
    void setViewportSize(int width, int height);

    List<Cue> getActiveCues();
}
