/*
 * Two cast listeners feed its state, registered in start and removed in stop. Track lists replace
 * the stored array, and player states update the active track and emit AudioChangedEvent when its
 * id changes. setAudio only sends a request to the receiver; the active track changes later, when
 * a player state reports it. stop clears both values, so a restart begins with no tracks and no
 * active track.
 */
package com.bitmovin.player.service.connection;

import com.bitmovin.player.api.event.data.AudioChangedEvent;
import com.bitmovin.player.cast.PlayerState;
import com.bitmovin.player.cast.state.CastEventEmitter;
import com.bitmovin.player.config.track.AudioTrack;
import com.bitmovin.player.event.PlayerEventListener;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.service.audio.AudioProvider;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.services.cast.event.data.GetAvailableAudioEvent;
import com.bitmovin.player.services.cast.event.data.PlayerStateEvent;

import java.util.Objects;

/**
 * The audio tracks while casting: the receiver reports the available tracks and the active one;
 * choosing a track asks the receiver to switch, and a switch it reports is emitted as AudioChanged.
 */
public class ConnectionControllerImpl extends AbstractStartable implements AudioProvider {
    private final CastEventEmitter castEventEmitter;
    private final EventEmitter eventEmitter;
    private final ConfigService configService;
    private final TimeService timeService;
    private final PlayerEventListener<GetAvailableAudioEvent> availableAudioListener = this::onAvailableAudio;
    private final PlayerEventListener<PlayerStateEvent> playerStateListener = this::onPlayerState;
    /**
     * Never null: it starts empty, and a null list from the receiver is stored as an empty array.
     */
    private volatile AudioTrack[] availableAudio = new AudioTrack[0];
    private volatile AudioTrack audio;

    public ConnectionControllerImpl(CastEventEmitter castEventEmitter, EventEmitter eventEmitter,
                                    ConfigService configService, TimeService timeService) {
        this.castEventEmitter = castEventEmitter;
        this.eventEmitter = eventEmitter;
        this.configService = configService;
        this.timeService = timeService;
    }

    @Override
    public void start() {
        super.start();
        castEventEmitter.addEventListener(GetAvailableAudioEvent.class, availableAudioListener);
        castEventEmitter.addEventListener(PlayerStateEvent.class, playerStateListener);
    }

    @Override
    public void stop() {
        castEventEmitter.removeEventListener(GetAvailableAudioEvent.class, availableAudioListener);
        castEventEmitter.removeEventListener(PlayerStateEvent.class, playerStateListener);
        availableAudio = new AudioTrack[0];
        audio = null;
        super.stop();
    }

    private void onAvailableAudio(GetAvailableAudioEvent event) {
        AudioTrack[] tracks = event.getAudioTracks();
        availableAudio = tracks != null ? tracks : new AudioTrack[0];
    }

    private void onPlayerState(PlayerStateEvent event) {
        PlayerState state = event.getPlayerState();
        AudioTrack newAudio = state != null ? state.getAudio() : null;
        AudioTrack oldAudio = audio;
        // No event when the state carries no audio or the id matches the current track. Example:
        // current id en and reported en gives nothing; reported de stores it and emits a change
        // from en to de. The first track reported after start emits with a null old track.
        if (newAudio == null || (oldAudio != null && Objects.equals(oldAudio.getId(), newAudio.getId()))) {
            return;
        }
        audio = newAudio;
        eventEmitter.emit(new AudioChangedEvent(oldAudio, newAudio));
    }

    @Override
    public AudioTrack getAudio() {
        return audio;
    }

    @Override
    public AudioTrack[] getAvailableAudio() {
        // A copy of the array, so callers can't change the stored list; the track objects inside
        // are shared.
        return availableAudio.clone();
    }

    @Override
    public void setAudio(String trackId) {
        // Nothing changes locally here; getAudio keeps the old track until the receiver reports
        // the switch.
        castEventEmitter.sendMessage("setAudio", trackId);
    }
}
