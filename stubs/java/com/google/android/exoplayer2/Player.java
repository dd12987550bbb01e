// Stand-in for ExoPlayer's Player (ExoPlayer is not served).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * The player's states and the listener told of its changes.
 */
public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED = 0;
    int TIMELINE_CHANGE_REASON_SOURCE_UPDATE = 1;

    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;
    int REPEAT_MODE_ALL = 2;

    /**
     * Told of the player's changes; every method does nothing unless overridden.
     */
    interface EventListener {
        default void onTimelineChanged(Timeline timeline, int reason) {
            Object manifest = timeline.getWindowCount() == 1 ? timeline.getWindow(0, new Timeline.Window()).manifest : null;
            onTimelineChanged(timeline, manifest, reason);
        }

        default void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        default void onIsLoadingChanged(boolean isLoading) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onIsPlayingChanged(boolean isPlaying) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        default void onSeekProcessed() {
        }
    }
}
