/*
 * Holds the remote (cast) player's services, built by the cast module and stored once through the
 * constructor. BitmovinPlayer creates one only for the app's player, and only when cast is
 * initialised. While this cast event emitter reports a connection, BitmovinPlayer sends transport
 * calls to this remote player and reads time from this time service. On destroy, the player
 * service is the only one of these that BitmovinPlayer stops, and only if it is Startable and
 * running.
 */
package com.bitmovin.player;

import android.os.Handler;
import com.bitmovin.player.api.BufferApi;
import com.bitmovin.player.api.LowLatencyApi;
import com.bitmovin.player.api.VrApi;
import com.bitmovin.player.buffer.BufferController;
import com.bitmovin.player.cast.remote.RemotePlayer;
import com.bitmovin.player.cast.state.CastEventEmitter;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.service.audio.AudioProvider;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.service.player.PlayerService;
import com.bitmovin.player.service.route.MediaRouteController;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.service.track.thumbnail.ThumbnailController;
import com.bitmovin.player.subtitle.SubtitleController;
import com.google.android.gms.cast.framework.CastContext;

/**
 * The services of the remote (cast) player, as the cast module builds them.
 */
public class PlayerCore {
    private final Handler handler;
    private final CastContext castContext;
    /**
     * Its isConnected result decides, on every transport and time call, whether BitmovinPlayer
     * uses these services or the local ones. OutputController forwards its events to the player's
     * listeners.
     */
    private final CastEventEmitter castEventEmitter;
    private final EventEmitter eventEmitter;
    private final ConfigService configService;
    /**
     * Answers current time and duration only while the cast session is connected.
     */
    private final TimeService timeService;
    /**
     * Receives play, pause, seek, volume and mute while connected. Once the session drops,
     * BitmovinPlayer goes back to the local engine on the next call.
     */
    private final RemotePlayer remotePlayer;
    private final BufferController bufferController;
    private final MediaRouteController mediaRouteController;
    /**
     * The only service held here that BitmovinPlayer.destroy stops. The other remote services are
     * left to the Koin application, which destroy closes.
     */
    private final PlayerService playerService;
    private final AudioProvider audioProvider;
    private final SubtitleController subtitleController;
    private final ThumbnailController thumbnailController;
    private final BufferApi bufferApi;
    private final LowLatencyApi lowLatencyApi;
    private final VrApi vrApi;
    /**
     * The same-package PlaybackController, which loads the first source item on the cast receiver.
     * It is distinct from the playback controller held in PlayerConfig.
     */
    private final PlaybackController playbackController;
    /**
     * Forwards cast events to the player's emitter only after it has been started.
     */
    private final OutputController outputController;

    /**
     * Stores every argument as given, with no null checks. BitmovinPlayer calls
     * getCastEventEmitter without a null check, so a null cast event emitter would throw on the
     * first transport call.
     */
    public PlayerCore(Handler handler,
            CastContext castContext,
            CastEventEmitter castEventEmitter,
            EventEmitter eventEmitter,
            ConfigService configService,
            TimeService timeService,
            RemotePlayer remotePlayer,
            BufferController bufferController,
            MediaRouteController mediaRouteController,
            PlayerService playerService,
            AudioProvider audioProvider,
            SubtitleController subtitleController,
            ThumbnailController thumbnailController,
            BufferApi bufferApi,
            LowLatencyApi lowLatencyApi,
            VrApi vrApi,
            PlaybackController playbackController,
            OutputController outputController) {
        this.handler = handler;
        this.castContext = castContext;
        this.castEventEmitter = castEventEmitter;
        this.eventEmitter = eventEmitter;
        this.configService = configService;
        this.timeService = timeService;
        this.remotePlayer = remotePlayer;
        this.bufferController = bufferController;
        this.mediaRouteController = mediaRouteController;
        this.playerService = playerService;
        this.audioProvider = audioProvider;
        this.subtitleController = subtitleController;
        this.thumbnailController = thumbnailController;
        this.bufferApi = bufferApi;
        this.lowLatencyApi = lowLatencyApi;
        this.vrApi = vrApi;
        this.playbackController = playbackController;
        this.outputController = outputController;
    }

    public Handler getHandler() {
        return handler;
    }

    public CastContext getCastContext() {
        return castContext;
    }

    public CastEventEmitter getCastEventEmitter() {
        // Read through BitmovinPlayer.casting on every play, pause, seek, volume, mute and time
        // call.
        return castEventEmitter;
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public ConfigService getConfigService() {
        return configService;
    }

    public TimeService getTimeService() {
        return timeService;
    }

    public RemotePlayer getRemotePlayer() {
        return remotePlayer;
    }

    public BufferController getBufferController() {
        return bufferController;
    }

    public MediaRouteController getMediaRouteController() {
        return mediaRouteController;
    }

    /**
     * BitmovinPlayer reads this only in destroy.
     */
    public PlayerService getPlayerService() {
        return playerService;
    }

    public AudioProvider getAudioProvider() {
        return audioProvider;
    }

    public SubtitleController getSubtitleController() {
        return subtitleController;
    }

    public ThumbnailController getThumbnailController() {
        return thumbnailController;
    }

    public BufferApi getBufferApi() {
        return bufferApi;
    }

    public LowLatencyApi getLowLatencyApi() {
        return lowLatencyApi;
    }

    public VrApi getVrApi() {
        return vrApi;
    }

    public PlaybackController getPlaybackController() {
        return playbackController;
    }

    public OutputController getOutputController() {
        return outputController;
    }
}
