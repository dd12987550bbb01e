package com.bitmovin.player.lifecycle.track.playback;

import com.bitmovin.player.lifecycle.Startable;
import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * Knows the tracks the engine offers and which are selected, per track type (C.TRACK_TYPE_*).
 */
public interface PlaybackController extends Startable {
    /**
     * The track groups of the first renderer of the type (empty when none).
     */
    TrackGroupArray getTrackGroups(int trackType);

    /**
     * The index of the first renderer of the type, or -1.
     */
    int getRendererIndex(int trackType);
}
