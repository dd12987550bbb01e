/*
 * Mirrors a remote cast receiver's playback state locally and forwards playback controls to the
 * active cast session. Play, pause, seek, volume and mute are posted to the handler through
 * Util.runOnMainThread, and each posted task does nothing unless the session taken from the cast
 * context is connected. Playback speed and time shift go over the message bus instead. Status
 * queries answer from the last PlayerState received on the message bus, and fall back to local
 * flags or defaults while none has arrived. start registers the cast-started, player-state and
 * cast-state listeners and stop removes them; a cast-started event attaches the volume listener
 * and pulls the session's current volume and mute.
 */
package com.bitmovin.player.cast.remote;

import android.os.Handler;

import com.bitmovin.player.PlaybackController;
import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;
import com.bitmovin.player.api.event.data.CastAvailableEvent;
import com.bitmovin.player.api.event.data.CastPausedEvent;
import com.bitmovin.player.api.event.data.CastPlaybackFinishedEvent;
import com.bitmovin.player.api.event.data.CastPlayingEvent;
import com.bitmovin.player.api.event.data.CastStartedEvent;
import com.bitmovin.player.api.event.data.MutedEvent;
import com.bitmovin.player.api.event.data.UnmutedEvent;
import com.bitmovin.player.cast.PlayerState;
import com.bitmovin.player.config.SeekMode;
import com.bitmovin.player.config.media.TimelineReferencePoint;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.cast.state.CastEventEmitter;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.event.PlayerEventListener;
import com.bitmovin.player.services.cast.event.data.PlayerStateEvent;
import com.bitmovin.player.util.helpers.Util;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;

public class CastPlayer extends AbstractStartable implements RemotePlayer {
    private static final Logger logger = LoggerFactory.getLogger(CastPlayer.class);
    private CastContext castContext;
    private CastStateListener castStateListener = new CastStateListener() {
        // Starts at 1, so the first report of any other state is treated as a transition away from
        // 1 and emits an event.
        private int previousState = 1;

        @Override
        public void onCastStateChanged(int newState) {
            // Repeated reports of the same state are dropped. An event is emitted only when the
            // old or the new state is 1, so a change such as 3 to 4 just records the new state.
            if (newState == this.previousState) {
                return;
            }
            if (this.previousState == 1) {
                CastPlayer.this.eventEmitter.emit(new CastAvailableEvent());
            } else if (newState == 1) {
                CastPlayer.this.eventEmitter.emit(new CastAvailableEvent());
            }
            this.previousState = newState;
        }
    };
    /**
     * Added to the player's event emitter in start and removed in stop; it forwards each event to
     * onCastStarted.
     */
    private final PlayerEventListener<CastStartedEvent> castStartedListener = new PlayerEventListener() {
        @Override
        public final void onEvent(BitmovinPlayerEvent event) {
            CastPlayer.this.onCastStarted((CastStartedEvent) event);
        }
    };
    /**
     * Attached to the session in onCastStarted and detached in stop, but only while the session is
     * still connected. Each callback re-reads volume and mute from the session.
     */
    private Cast.Listener castVolumeListener = new Cast.Listener() {
        @Override
        public void onVolumeChanged() {
            CastPlayer.this.syncVolumeFromCast();
        }
    };
    private PlaybackController castLoader;
    private CastEventEmitter messageBus;
    /**
     * Last state reported by the receiver. It is null until the first PlayerStateEvent and again
     * after stop; while it is null, the status queries use playingFlag or fixed defaults.
     */
    private PlayerState playerState;
    /**
     * Set by play and pause before their posted task runs, so the status queries reflect the
     * request at once. It is read only while no remote state exists.
     */
    private boolean playingFlag;
    /**
     * Last accepted speed. play reuses it when it reloads a stream that has ended.
     */
    private float playbackSpeed;
    private final PlayerEventListener<PlayerStateEvent> playerStateListener = new PlayerEventListener() {
        @Override
        public final void onEvent(BitmovinPlayerEvent event) {
            CastPlayer.this.onPlayerStateEvent((PlayerStateEvent) event);
        }
    };
    private Handler handler;
    private EventEmitter eventEmitter;
    private boolean muted;
    /**
     * Cached volume on a 0 to 100 scale. setVolume clamps it, and syncVolumeFromCast overwrites it
     * from the session.
     */
    private int volume = 100;

    public CastPlayer(CastContext castContext, CastEventEmitter messageBus,
                      PlaybackController castLoader, Handler handler, EventEmitter eventEmitter) {
        this.castContext = castContext;
        this.messageBus = messageBus;
        this.castLoader = castLoader;
        this.handler = handler;
        this.eventEmitter = eventEmitter;
        resetState();
    }

    /**
     * Restores the local defaults: unmuted, not playing, volume 100 and speed 1. The remote
     * playerState is left alone; stop clears it separately.
     */
    private void resetState() {
        this.muted = false;
        this.playingFlag = false;
        this.volume = 100;
        this.playbackSpeed = 1.0f;
    }

    /**
     * Does nothing without a connected session. Otherwise it copies volume and mute from the
     * session, and emits MutedEvent or UnmutedEvent only when the mute flag flips. Volume changes
     * alone emit nothing.
     */
    private void syncVolumeFromCast() {
        CastSession session = this.castContext.e().e();
        if (!Util.isCastSessionConnected(session)) {
            return;
        }
        // Captured before the overwrite so that a flip of the mute flag can be detected.
        boolean oldMuted = this.muted;
        // The session's reading is scaled by 100 and truncated toward zero, so 0.756 becomes 75.
        this.volume = (int) (session.q() * 100.0d);
        this.muted = session.r();
        boolean nowMuted = this.muted;
        if (nowMuted != oldMuted) {
            if (nowMuted) {
                this.eventEmitter.emit(new MutedEvent());
            } else {
                this.eventEmitter.emit(new UnmutedEvent());
            }
        }
    }

    @Override
    public float getPlaybackSpeed() {
        return this.playbackSpeed;
    }

    @Override
    public int getVolume() {
        return this.volume;
    }

    @Override
    public int getDroppedFrames() {
        // Without remote state the count is 0.
        PlayerState playerState = this.playerState;
        if (playerState == null) {
            return 0;
        }
        return playerState.getDroppedFrames();
    }

    @Override
    public boolean isLive() {
        PlayerState playerState = this.playerState;
        if (playerState != null) {
            return playerState.isLive();
        }
        return false;
    }

    @Override
    public boolean isMuted() {
        return this.muted;
    }

    @Override
    public boolean isPaused() {
        PlayerState playerState = this.playerState;
        // The inverse of isPlaying. Right after play(), before any state arrives, playingFlag
        // makes this return false.
        return !(playerState != null ? playerState.isPlaying() : this.playingFlag);
    }

    @Override
    public boolean isPlaying() {
        PlayerState playerState = this.playerState;
        if (playerState != null) {
            return playerState.isPlaying();
        }
        return this.playingFlag;
    }

    @Override
    public boolean isStalled() {
        PlayerState playerState = this.playerState;
        if (playerState != null) {
            return playerState.isStalled();
        }
        return false;
    }

    @Override
    public void mute() {
        // The muted field is not set here when the request succeeds; apart from a failed request,
        // only syncVolumeFromCast writes it.
        Util.runOnMainThread(this.handler, new Runnable() {
            @Override
            public void run() {
                CastSession session = CastPlayer.this.castContext.e().e();
                if (!Util.isCastSessionConnected(session)) {
                    return;
                }
                try {
                    session.v(true);
                } catch (IOException e) {
                    CastPlayer.logger.error("Could not mute cast", e);
                    // After a failed request the player reports itself as unmuted.
                    CastPlayer.this.muted = false;
                }
            }
        });
    }

    @Override
    public void pause() {
        // Updated synchronously, before the posted task reaches the session.
        this.playingFlag = false;
        Util.runOnMainThread(this.handler, new Runnable() {
            @Override
            public void run() {
                CastSession session = CastPlayer.this.castContext.e().e();
                if (!Util.isCastSessionConnected(session)) {
                    return;
                }
                session.p().w();
            }
        });
    }

    @Override
    public void play() {
        this.playingFlag = true;
        Util.runOnMainThread(this.handler, new Runnable() {
            @Override
            public void run() {
                CastSession session = CastPlayer.this.castContext.e().e();
                if (!Util.isCastSessionConnected(session)) {
                    return;
                }
                PlayerState playerState = CastPlayer.this.playerState;
                // Restart from the beginning once playback has ended.
                if (playerState != null && playerState.hasEnded()) {
                    // The reload starts at 0 from TimelineReferencePoint.START and keeps the
                    // current playbackSpeed rather than resetting it to 1.
                    CastPlayer.this.castLoader.load(session, true, CastPlayer.this.playbackSpeed, 0.0d, TimelineReferencePoint.START, true);
                } else {
                    session.p().y();
                }
            }
        });
    }

    @Override
    public void seek(double position) {
        // Seeking is ignored on live streams; timeShift is the call that moves a live position.
        if (isLive()) {
            return;
        }
        // Negative positions clamp to 0. The target is then converted from seconds to whole
        // milliseconds by truncation, so 12.3456 becomes 12345.
        final double target = Math.max(0.0d, position);
        Util.runOnMainThread(this.handler, new Runnable() {
            @Override
            public void run() {
                CastSession session = CastPlayer.this.castContext.e().e();
                if (!Util.isCastSessionConnected(session)) {
                    return;
                }
                session.p().G((long) (target * 1000.0d));
            }
        });
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        // Zero and negative speeds are dropped silently. An accepted speed is stored locally and
        // sent without checking the connection, whereas timeShift does check it.
        if (speed <= 0.0f) {
            return;
        }
        this.playbackSpeed = speed;
        this.messageBus.sendMessage("setPlaybackSpeed", Float.valueOf(speed));
    }

    @Override
    public void setVolume(int volume) {
        // Clamped to 0 to 100: -5 becomes 0, 150 becomes 100 and 42 stays 42.
        final int clamped = Math.min(Math.max(volume, 0), 100);
        this.volume = clamped;
        Util.runOnMainThread(this.handler, new Runnable() {
            @Override
            public void run() {
                CastSession session = CastPlayer.this.castContext.e().e();
                if (!Util.isCastSessionConnected(session)) {
                    return;
                }
                try {
                    // Sent as a fraction, so 42 becomes 0.42.
                    session.w(clamped / 100.0d);
                } catch (IOException e) {
                    CastPlayer.logger.error("Could not set cast volume.", e);
                }
                // Any nonzero volume also unmutes. The check reads this.volume when the task runs,
                // so a later setVolume call may already have changed it; unmute posts a further
                // task.
                if (CastPlayer.this.isMuted() && CastPlayer.this.volume > 0) {
                    CastPlayer.this.unmute();
                }
            }
        });
    }

    /**
     * Resets the playing, muted and speed fields but not volume. Every listener added here must be
     * removed again in stop.
     */
    @Override
    public void start() {
        super.start();
        this.playingFlag = false;
        this.muted = false;
        this.playbackSpeed = 1.0f;
        this.eventEmitter.addEventListener(CastStartedEvent.class, this.castStartedListener);
        this.messageBus.addEventListener(PlayerStateEvent.class, this.playerStateListener);
        this.castContext.a(this.castStateListener);
    }

    @Override
    public void stop() {
        super.stop();
        this.eventEmitter.removeEventListener(CastStartedEvent.class, this.castStartedListener);
        this.castContext.h(this.castStateListener);
        this.messageBus.removeEventListener(PlayerStateEvent.class, this.playerStateListener);
        CastSession session = this.castContext.e().e();
        if (Util.isCastSessionConnected(session)) {
            // The volume listener can only be detached from a session that is still connected.
            session.s(this.castVolumeListener);
        }
        // Cleared so that, after a restart, the next PlayerStateEvent is handled as the first
        // state.
        this.playerState = null;
        resetState();
    }

    @Override
    public void timeShift(double offset) {
        // Offsets are dropped while the message bus is not connected.
        if (this.messageBus.isConnected()) {
            this.messageBus.sendMessage("timeShift", Double.valueOf(offset));
        }
    }

    @Override
    public void unmute() {
        Util.runOnMainThread(this.handler, new Runnable() {
            @Override
            public void run() {
                CastSession session = CastPlayer.this.castContext.e().e();
                if (!Util.isCastSessionConnected(session)) {
                    return;
                }
                try {
                    session.v(false);
                } catch (IOException e) {
                    CastPlayer.logger.error("Could not unmute cast.", e);
                    CastPlayer.this.muted = true;
                }
            }
        });
    }

    @Override
    public void seekWithFlag(double position, boolean seekStartedFromController) {
        // The flag has no effect here; this behaves exactly like seek.
        seek(position);
    }

    @Override
    public void timeShiftWithFlag(double offset, boolean seekStartedFromController) {
        timeShift(offset);
    }

    @Override
    public void onSeekModeChanged(SeekMode seekMode) {
    }

    @Override
    public void onPlaybackSpeedChanged(float playbackSpeed) {
    }

    private void onCastStarted(CastStartedEvent castStartedEvent) {
        resetState();
        CastSession session = this.castContext.e().e();
        if (!Util.isCastSessionConnected(session)) {
            return;
        }
        session.n(this.castVolumeListener);
        syncVolumeFromCast();
    }

    private void onPlayerStateEvent(PlayerStateEvent playerStateEvent) {
        updatePlayerState(playerStateEvent.getPlayerState());
    }

    /**
     * The first state always emits exactly one event: finished if ended, otherwise playing or
     * paused. After that, entering the ended state emits finished and takes precedence; otherwise
     * a change in playing emits playing or paused. For example, an old state that is playing and
     * not ended, followed by one that is paused and ended, emits only CastPlaybackFinishedEvent.
     * Leaving the ended state without a change in playing emits nothing.
     */
    private void updatePlayerState(PlayerState newPlayerState) {
        PlayerState oldPlayerState = this.playerState;
        this.playerState = newPlayerState;
        if (oldPlayerState == null) {
            if (newPlayerState.hasEnded()) {
                this.eventEmitter.emit(new CastPlaybackFinishedEvent());
            } else if (newPlayerState.isPlaying()) {
                this.eventEmitter.emit(new CastPlayingEvent());
            } else {
                this.eventEmitter.emit(new CastPausedEvent());
            }
        } else if (newPlayerState.hasEnded() != oldPlayerState.hasEnded() && newPlayerState.hasEnded()) {
            this.eventEmitter.emit(new CastPlaybackFinishedEvent());
        } else if (newPlayerState.isPlaying() != oldPlayerState.isPlaying()) {
            if (newPlayerState.isPlaying()) {
                this.eventEmitter.emit(new CastPlayingEvent());
            } else {
                this.eventEmitter.emit(new CastPausedEvent());
            }
        }
    }
}
