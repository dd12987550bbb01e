/*
 * A PlayerStateEvent listener, registered in start and removed in stop, replaces the held player
 * state with each non-null state from the receiver, and every getter derives its answer from that
 * one snapshot. A TimeChangedEvent is emitted only when the position differs from the previous
 * state's. stop swaps in a fresh PlayerState, so values read after stop come from that default
 * object.
 */
package com.bitmovin.player.service.media;

import com.bitmovin.player.api.event.data.TimeChangedEvent;
import com.bitmovin.player.cast.PlayerState;
import com.bitmovin.player.cast.remote.RemotePlayer;
import com.bitmovin.player.cast.state.CastEventEmitter;
import com.bitmovin.player.event.PlayerEventListener;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.services.cast.event.data.PlayerStateEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The playback clock while casting: position, duration and live window come from the receiver's
 * player state, and each new position is emitted as a TimeChangedEvent.
 */
public class RemoteMediaClient extends AbstractStartable implements TimeService {
    private final CastEventEmitter castEventEmitter;
    private final EventEmitter eventEmitter;
    private final ConfigService configService;
    private final List<RemotePlayer> players = new CopyOnWriteArrayList<>();
    private final PlayerEventListener<PlayerStateEvent> playerStateListener = this::onPlayerState;
    /**
     * Volatile and replaced whole, never changed in place here, so a getter that copies it into a
     * local reads one consistent state.
     */
    private volatile PlayerState playerState = new PlayerState();

    public RemoteMediaClient(CastEventEmitter castEventEmitter, EventEmitter eventEmitter, ConfigService configService) {
        this.castEventEmitter = castEventEmitter;
        this.eventEmitter = eventEmitter;
        this.configService = configService;
    }

    @Override
    public void start() {
        super.start();
        castEventEmitter.addEventListener(PlayerStateEvent.class, playerStateListener);
    }

    @Override
    public void stop() {
        castEventEmitter.removeEventListener(PlayerStateEvent.class, playerStateListener);
        playerState = new PlayerState();
        super.stop();
    }

    private void onPlayerState(PlayerStateEvent event) {
        PlayerState oldState = playerState;
        PlayerState newState = event.getPlayerState();
        // A null state is ignored, keeping the last known values.
        if (newState == null) {
            return;
        }
        playerState = newState;
        // Exact double comparison: a state that repeats the same position emits nothing.
        if (newState.getCurrentTime() != oldState.getCurrentTime()) {
            eventEmitter.emit(new TimeChangedEvent(newState.getCurrentTime()));
        }
    }

    @Override
    public double getCurrentTime() {
        return playerState.getCurrentTime();
    }

    @Override
    public double getDuration() {
        return playerState.getDuration();
    }

    /** How far back a live stream can be shifted: minus the receiver's live window; 0 when not live. */
    @Override
    public double getMaxTimeShift() {
        PlayerState state = playerState;
        // Example: a live window of 120 seconds gives -120.
        return state.isLive() ? -state.getLiveWindowSeconds() : 0.0;
    }

    /** The live edge in the receiver's time: the position plus what the window holds beyond it. */
    @Override
    public double getLiveEdge() {
        PlayerState state = playerState;
        // Example: position 100, window 30 and offset 10 give 120; for a stream that is not live,
        // the duration is the edge.
        return state.isLive() ? state.getCurrentTime() + state.getLiveWindowSeconds() - state.getLiveOffsetSeconds() : state.getDuration();
    }

    @Override
    public void addListener(RemotePlayer player) {
        // Each player is kept once; adding the same player again is ignored.
        if (!players.contains(player)) {
            players.add(player);
        }
    }
}
