/*
 * Reports local playback time from the player adapter in seconds and, once started, emits
 * TimeChangedEvent on the main thread every 200 ms while the player given to addListener is
 * playing. A Timer task only posts tick to the main looper. Tick then checks the running state,
 * the player and its playing state before emitting. Duration, live edge and time shift are read
 * from the adapter's current timeline window on each call, and live windows count as infinite in
 * duration.
 */
package com.bitmovin.player.service.offline;

import android.os.Handler;
import android.os.Looper;

import com.bitmovin.player.api.event.data.TimeChangedEvent;
import com.bitmovin.player.cast.remote.RemotePlayer;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.util.Logger;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The playback clock of the local engine: position and duration come from the player adapter
 * (seconds); while the player plays, TimeChangedEvent is emitted every 200 ms on the main thread.
 * For live streams the duration is infinite, the live edge is the window end and the time shift
 * reaches back over the window.
 */
public class TimeServiceImpl extends AbstractStartable implements TimeService {
    private static final long UPDATE_INTERVAL_MS = 200;

    private final EventEmitter eventEmitter;
    private final ConfigService configService;
    private final OfflineRegistry offlineRegistry;
    private final PlayerAdapter playerAdapter;
    private final Timer timer;
    private final Logger logger;
    /**
     * Bound to the main looper, so tick runs there rather than on the Timer's own thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RemotePlayer player;
    private TimerTask task;

    public TimeServiceImpl(EventEmitter eventEmitter, ConfigService configService, OfflineRegistry offlineRegistry,
                           PlayerAdapter playerAdapter, Timer timer, Logger logger) {
        this.eventEmitter = eventEmitter;
        this.configService = configService;
        this.offlineRegistry = offlineRegistry;
        this.playerAdapter = playerAdapter;
        this.timer = timer;
        this.logger = logger;
        // The instance registers itself with the offline registry as soon as it is built, before
        // start.
        offlineRegistry.register(this);
    }

    @Override
    public void addListener(RemotePlayer player) {
        this.player = player;
    }

    @Override
    public void start() {
        super.start();
        task = new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(TimeServiceImpl.this::tick);
            }
        };
        // The first tick comes 200 ms after start, and then one comes every 200 ms.
        timer.schedule(task, UPDATE_INTERVAL_MS, UPDATE_INTERVAL_MS);
    }

    @Override
    public void stop() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        super.stop();
    }

    private void tick() {
        // A tick posted just before stop can still run after it, and the isRunning check drops it.
        // No event is sent before addListener has set a player.
        if (isRunning() && player != null && player.isPlaying()) {
            eventEmitter.emit(new TimeChangedEvent(getCurrentTime()));
        }
    }

    @Override
    public double getCurrentTime() {
        // Milliseconds to seconds, e.g. 12500 ms gives 12.5.
        return playerAdapter.getPositionMs() / 1000.0;
    }

    @Override
    public double getDuration() {
        Timeline.Window window = currentWindow();
        if (window == null) {
            return 0;
        }
        if (window.isDynamic) {
            return Double.POSITIVE_INFINITY;
        }
        // A window of 90_000_000 us gives 90.0 s, and an unknown duration gives 0.
        return window.durationUs == C.TIME_UNSET ? 0 : window.durationUs / 1_000_000.0;
    }

    @Override
    public double getMaxTimeShift() {
        Timeline.Window window = currentWindow();
        if (window == null || !window.isDynamic || window.durationUs == C.TIME_UNSET) {
            return 0;
        }
        // The window length negated, e.g. a 30_000_000 us live window gives -30.0 s.
        return -window.durationUs / 1_000_000.0;
    }

    @Override
    public double getLiveEdge() {
        Timeline.Window window = currentWindow();
        if (window == null) {
            return 0;
        }
        if (!window.isDynamic) {
            return getDuration();
        }
        // For a live window of unknown length, the current position is returned as the edge.
        return window.durationUs == C.TIME_UNSET ? getCurrentTime() : window.durationUs / 1_000_000.0;
    }

    private Timeline.Window currentWindow() {
        Timeline timeline = playerAdapter.getCurrentTimeline();
        if (timeline == null || timeline.getWindowCount() == 0) {
            return null;
        }
        // A fresh Window is made on each call, so callers never share one. There is no window when
        // the timeline is null or has no windows.
        return timeline.getWindow(playerAdapter.getCurrentWindowIndex(), new Timeline.Window());
    }
}
