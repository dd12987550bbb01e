/*
 * Answers which renderer and track groups the engine maps for a track type by reading the track
 * selector's current mapping on each call. It also keeps the latest track selections the player
 * reports. The listener that records those selections is attached in start and detached in stop,
 * so the selections update only while the controller is started.
 */
package com.bitmovin.player.lifecycle.track.playback;

import com.bitmovin.player.abr.BitmovinTrackSelector;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.playback.TimelineListener;
import com.bitmovin.player.service.config.ConfigService;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Reads the tracks from the track selector's mapping, refreshed as the engine reports track changes.
 */
public class PlaybackControllerImpl extends AbstractStartable implements PlaybackController {
    private final EventEmitter eventEmitter;
    private final ConfigService configService;
    private final PlayerAdapter playerAdapter;
    private final BitmovinTrackSelector trackSelector;
    private final TrackSelection.Factory trackSelectionFactory;
    /**
     * Volatile so that a write from the listener is visible to readers on other threads; null
     * until the first track change.
     */
    private volatile TrackSelectionArray currentSelections;
    private final TimelineListener tracksListener = new TimelineListener() {
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            currentSelections = trackSelections;
        }
    };

    public PlaybackControllerImpl(EventEmitter eventEmitter, ConfigService configService, PlayerAdapter playerAdapter,
                                  BitmovinTrackSelector trackSelector, TrackSelection.Factory trackSelectionFactory) {
        this.eventEmitter = eventEmitter;
        this.configService = configService;
        this.playerAdapter = playerAdapter;
        this.trackSelector = trackSelector;
        this.trackSelectionFactory = trackSelectionFactory;
    }

    @Override
    public void start() {
        super.start();
        // Registered after super.start and removed in stop before super.stop, so the listener runs
        // only between the two calls.
        playerAdapter.addTimelineListener(tracksListener);
    }

    @Override
    public void stop() {
        playerAdapter.removeTimelineListener(tracksListener);
        super.stop();
    }

    public TrackSelectionArray getCurrentSelections() {
        return currentSelections;
    }

    @Override
    public int getRendererIndex(int trackType) {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        if (info == null) {
            // There is no mapping before the selector has mapped any tracks, so callers get -1.
            return -1;
        }
        for (int i = 0; i < info.getRendererCount(); i++) {
            // Returns the first renderer that matches: for renderers of types video, audio and
            // text, a request for TRACK_TYPE_AUDIO gives 1.
            if (info.getRendererType(i) == trackType) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public TrackGroupArray getTrackGroups(int trackType) {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        int rendererIndex = getRendererIndex(trackType);
        // EMPTY when there is no mapping or no renderer of the type, so callers can loop over the
        // result without a null check.
        return info == null || rendererIndex < 0 ? TrackGroupArray.EMPTY : info.e(rendererIndex);
    }
}
