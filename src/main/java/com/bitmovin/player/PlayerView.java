/*
 * Holds one set of services a view works with, all given once at construction and never replaced,
 * and hands each back through a getter. The only behavior beyond storage is notifyPlayerChanged,
 * which runs the stored callback so the view can react when the active player changes.
 */
package com.bitmovin.player;

import android.content.Context;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.service.config.ConfigService;
import kotlin.jvm.functions.Function0;

/**
 * The player as a view sees it: the local services, the remote ones and the cast loader; the
 * callback is told when the view must switch between them.
 */
public class PlayerView {
    private final Context context;
    private final EventEmitter eventEmitter;
    private final ConfigService configService;
    private final PlayerConfig playerConfig;
    private final PlayerCore playerCore;
    private final PlaybackController playbackController;
    /**
     * Must be non-null, since notifyPlayerChanged invokes it without a check; its return value is
     * ignored.
     */
    private final Function0 onPlayerChanged;

    public PlayerView(Context context,
            EventEmitter eventEmitter,
            ConfigService configService,
            PlayerConfig playerConfig,
            PlayerCore playerCore,
            PlaybackController playbackController,
            Function0 onPlayerChanged) {
        this.context = context;
        this.eventEmitter = eventEmitter;
        this.configService = configService;
        this.playerConfig = playerConfig;
        this.playerCore = playerCore;
        this.playbackController = playbackController;
        this.onPlayerChanged = onPlayerChanged;
    }

    public Context getContext() {
        return context;
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public ConfigService getConfigService() {
        return configService;
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public PlayerCore getPlayerCore() {
        return playerCore;
    }

    public PlaybackController getPlaybackController() {
        return playbackController;
    }

    public Function0 getOnPlayerChanged() {
        return onPlayerChanged;
    }

    /**
     * Tells the view the active player changed.
     */
    public void notifyPlayerChanged() {
        // Runs on the caller's thread, so whatever the callback does has finished before this
        // returns.
        onPlayerChanged.invoke();
    }
}
