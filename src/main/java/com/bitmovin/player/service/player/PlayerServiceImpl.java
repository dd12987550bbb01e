/*
 * Moves playback between the local player and a cast session through sessionListener, which goes
 * to the cast session manager on start and on stop. When a session starts, the local player is
 * paused and castLoader loads the session from the local position, told whether the local player
 * was playing. The remote position read while the session ends is kept in lastRemoteTime, and the
 * local player seeks there and plays once the session has ended. Each callback does nothing unless
 * the service is running.
 */
package com.bitmovin.player.service.player;

import com.bitmovin.player.PlaybackController;
import com.bitmovin.player.api.event.data.CastStartedEvent;
import com.bitmovin.player.api.event.data.CastStoppedEvent;
import com.bitmovin.player.cast.listener.CastSessionAdapter;
import com.bitmovin.player.cast.remote.RemotePlayer;
import com.bitmovin.player.config.media.TimelineReferencePoint;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.service.time.TimeService;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

/**
 * Hands playback between this device and a cast session: when a session starts it pauses the
 * local player, loads the source on the receiver from the local position (playing if the local
 * player played) and announces CastStarted; when the session ends it announces CastStopped and
 * the local player goes on from where the receiver was.
 */
public class PlayerServiceImpl extends AbstractStartable implements PlayerService {
    private final CastContext castContext;
    private final EventEmitter eventEmitter;
    private final RemotePlayer localPlayer;
    private final TimeService localTime;
    private final TimeService remoteTime;
    private final PlaybackController castLoader;
    /**
     * Set in onSessionEnding. If that callback ran while the service was stopped, this still holds
     * an earlier session's value, or 0.
     */
    private double lastRemoteTime;
    private final CastSessionAdapter sessionListener = new CastSessionAdapter() {
        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            if (!isRunning()) {
                return;
            }
            // Read before pause, since after pausing the player no longer reports playing.
            boolean wasPlaying = localPlayer.isPlaying();
            localPlayer.pause();
            castLoader.load(session, wasPlaying, 1f, localTime.getCurrentTime(), TimelineReferencePoint.START, false);
            eventEmitter.emit(new CastStartedEvent());
        }

        @Override
        public void onSessionEnding(CastSession session) {
            if (isRunning()) {
                // Captured while the session is still ending, for onSessionEnded to resume from.
                lastRemoteTime = remoteTime.getCurrentTime();
            }
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            if (!isRunning()) {
                return;
            }
            eventEmitter.emit(new CastStoppedEvent());
            // The local player resumes playing whatever the receiver's state was, and the error
            // code is not looked at.
            localPlayer.seek(lastRemoteTime);
            localPlayer.play();
        }
    };

    public PlayerServiceImpl(CastContext castContext, EventEmitter eventEmitter, RemotePlayer localPlayer, TimeService localTime,
                             TimeService remoteTime, PlaybackController castLoader) {
        this.castContext = castContext;
        this.eventEmitter = eventEmitter;
        this.localPlayer = localPlayer;
        this.localTime = localTime;
        this.remoteTime = remoteTime;
        this.castLoader = castLoader;
    }

    @Override
    public void start() {
        super.start();
        // super.start runs first, so the isRunning checks in sessionListener already pass.
        castContext.getSessionManager().b(sessionListener, CastSession.class);
    }

    @Override
    public void stop() {
        // The listener is given to h before super.stop marks the service stopped.
        castContext.getSessionManager().h(sessionListener, CastSession.class);
        super.stop();
    }
}
