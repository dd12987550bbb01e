/*
 * Exposes the engine's audio track groups as AudioTrack objects and switches between them. The
 * tracks are rebuilt from the playback controller on each call, one per group. setAudio finds the
 * group whose track id matches, overrides the audio renderer's selection with all of that group's
 * formats, remembers the choice and emits an AudioChangedEvent from the previous track to the new
 * one.
 */
package com.bitmovin.player.lifecycle.audio;

import com.bitmovin.player.abr.BitmovinTrackSelector;
import com.bitmovin.player.api.event.data.AudioChangedEvent;
import com.bitmovin.player.config.track.AudioTrack;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.lifecycle.track.playback.PlaybackController;
import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.service.audio.AudioProvider;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.service.time.TimeService;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio tracks of the local engine: one per audio track group (its first format's id, label
 * and language). Choosing one overrides the audio renderer's selection and emits AudioChangedEvent.
 */
public class DownloadManagerImpl extends AbstractStartable implements AudioProvider {
    private final EventEmitter eventEmitter;
    private final ConfigService configService;
    private final TimeService timeService;
    private final PlaybackController playbackController;
    private final PlayerAdapter playerAdapter;
    private final BitmovinTrackSelector trackSelector;
    /**
     * Null until setAudio succeeds; from then on, getAudio returns it instead of the first group's
     * track.
     */
    private AudioTrack selected;

    public DownloadManagerImpl(EventEmitter eventEmitter, ConfigService configService, TimeService timeService,
                               PlaybackController playbackController, PlayerAdapter playerAdapter,
                               BitmovinTrackSelector trackSelector) {
        this.eventEmitter = eventEmitter;
        this.configService = configService;
        this.timeService = timeService;
        this.playbackController = playbackController;
        this.playerAdapter = playerAdapter;
        this.trackSelector = trackSelector;
    }

    @Override
    public AudioTrack[] getAvailableAudio() {
        TrackGroupArray groups = playbackController.getTrackGroups(C.TRACK_TYPE_AUDIO);
        List<AudioTrack> tracks = new ArrayList<>();
        for (int i = 0; i < groups.length; i++) {
            tracks.add(toAudioTrack(groups.get(i)));
        }
        // Empty when the controller reports no audio groups.
        return tracks.toArray(new AudioTrack[0]);
    }

    @Override
    public AudioTrack getAudio() {
        if (selected != null) {
            return selected;
        }
        AudioTrack[] available = getAvailableAudio();
        // When nothing has been chosen, the first group's track is returned, and null when there
        // are no groups.
        return available.length > 0 ? available[0] : null;
    }

    @Override
    public void setAudio(String trackId) {
        TrackGroupArray groups = playbackController.getTrackGroups(C.TRACK_TYPE_AUDIO);
        // An index of -1 means no audio renderer is mapped, and the check below then lets no group
        // match.
        int rendererIndex = playbackController.getRendererIndex(C.TRACK_TYPE_AUDIO);
        for (int i = 0; i < groups.length; i++) {
            AudioTrack track = toAudioTrack(groups.get(i));
            // A null or unknown trackId matches no group, so nothing changes and no event is
            // emitted.
            if (track.getId() != null && track.getId().equals(trackId) && rendererIndex >= 0) {
                // Read before selected changes, so the event carries the previous track, or the
                // first group's track when nothing was chosen yet.
                AudioTrack old = getAudio();
                // Holds indices 0..n-1 of the group, so a group of three formats gives {0, 1, 2}
                // and the override allows every format in it.
                int[] all = new int[groups.get(i).length];
                for (int j = 0; j < all.length; j++) {
                    all[j] = j;
                }
                trackSelector.setParameters(trackSelector.buildUponParameters()
                        .setSelectionOverride(rendererIndex, groups, new DefaultTrackSelector.SelectionOverride(i, all)));
                // Stored before emitting, so a listener that calls getAudio sees the new track.
                selected = track;
                eventEmitter.emit(new AudioChangedEvent(old, track));
                return;
            }
        }
    }

    private static AudioTrack toAudioTrack(TrackGroup group) {
        Format format = group.getFormat(0);
        // A format without a label falls back to its language.
        String label = format.label != null ? format.label : format.language;
        return new AudioTrack(null, label, format.id, (format.selectionFlags & C.SELECTION_FLAG_DEFAULT) != 0,
                format.language, null);
    }
}
