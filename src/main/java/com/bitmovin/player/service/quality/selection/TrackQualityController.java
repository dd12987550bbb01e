package com.bitmovin.player.service.quality.selection;

import com.bitmovin.player.config.quality.VideoQuality;
import com.bitmovin.player.lifecycle.Startable;

/**
 * Follows the video quality the engine plays.
 */
public interface TrackQualityController extends Startable {
    VideoQuality getPlaybackVideoQuality();
}
