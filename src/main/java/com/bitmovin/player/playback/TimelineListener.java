package com.bitmovin.player.playback;

import com.google.android.exoplayer2.Player;

/**
 * Told of timeline and track changes of the engine (onTimelineChanged, onTracksChanged).
 */
public interface TimelineListener extends Player.EventListener {
}
