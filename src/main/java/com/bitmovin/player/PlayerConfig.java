/*
 * Holds one player's services, each stored once by the constructor and read through getters. Every
 * field is final, so nothing is swapped after construction. BitmovinPlayer gets this object from
 * the player's Koin application and drives loading, transport, buffer reads, audio and errors
 * through these services. On destroy it stops those that are Startable and running, then releases
 * the player adapter. BitmovinPlayerView reads only the ad controller, which may be null.
 */
package com.bitmovin.player;

import android.content.Context;
import com.bitmovin.player.abr.BitmovinTrackSelector;
import com.bitmovin.player.advertising.AdPlayerController;
import com.bitmovin.player.api.BufferApi;
import com.bitmovin.player.api.LowLatencyApi;
import com.bitmovin.player.api.VrApi;
import com.bitmovin.player.buffer.BufferController;
import com.bitmovin.player.cast.remote.RemotePlayer;
import com.bitmovin.player.drm2.DrmEventSink;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.http.SlidingBandwidthMeter;
import com.bitmovin.player.lifecycle.track.playback.PlaybackController;
import com.bitmovin.player.lifecycle.track.subtitle.SubtitleService;
import com.bitmovin.player.mediasource.MediaSourceFactory;
import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.service.audio.AudioProvider;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.service.deficiency.DeficiencyService;
import com.bitmovin.player.service.quality.selection.TrackQualityController;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.service.vr.VrComponent;
import com.bitmovin.player.subtitle.SubtitleController;
import com.bitmovin.player.thumbnail.CastContextProvider;

/**
 * The services of one player, as the player module builds them (the ad controller is null
 * when ads are off).
 */
public class PlayerConfig {
    private final Context context;
    /**
     * BitmovinPlayer registers its error listener here at construction, emits SourceLoad,
     * SourceLoaded and SourceUnloaded through it, and adds and removes the app's listeners on it.
     * Destroy stops it last in its list, so the other services stop before it does.
     */
    private final EventEmitter eventEmitter;
    /**
     * BitmovinPlayer.setup casts this to ConfigServiceImpl before handing over the configuration,
     * so any other implementation makes setup throw ClassCastException.
     */
    private final ConfigService configService;
    /**
     * Receives error 1020 when a source item's media source cannot be built. Loading then returns
     * false and no load events are emitted.
     */
    private final DeficiencyService deficiencyService;
    /**
     * Used for current time and duration only while no cast session is connected. Otherwise
     * PlayerCore's time service answers.
     */
    private final TimeService timeService;
    /**
     * Used for play, pause, seek, volume and mute while not casting. Destroy stops it even while a
     * cast session is connected.
     */
    private final RemotePlayer remotePlayer;
    private final BufferController bufferController;
    private final SubtitleController subtitleController;
    private final CastContextProvider thumbnailService;
    private final AudioProvider audioProvider;
    /**
     * This is the lifecycle.track.playback PlaybackController. It is not the cast loader of the
     * same simple name in this package, which PlayerCore holds.
     */
    private final PlaybackController playbackController;
    private final SubtitleService subtitleService;
    private final VrComponent vrComponent;
    /**
     * Null when ads are off. BitmovinPlayerView checks for null before giving it its view group.
     * In destroy, a null entry fails the instanceof Startable test and is skipped.
     */
    private final AdPlayerController adPlayerController;
    private final DrmEventSink drmEventSink;
    private final TrackQualityController trackQualityController;
    /**
     * BitmovinPlayer reads the forward-duration levels for audio and video from this.
     */
    private final BufferApi bufferApi;
    private final LowLatencyApi lowLatencyApi;
    private final VrApi vrApi;
    private final BitmovinTrackSelector trackSelector;
    /**
     * Passed with each source item to the media source factory when a source is loaded.
     */
    private final SlidingBandwidthMeter bandwidthMeter;
    private final MediaSourceFactory mediaSourceFactory;
    private final PlayerSettings playerSettings;
    /**
     * On load it gets the stats provider first and then the new media source. It is stopped on
     * unload and released on destroy after the services stop, and it is not used again after
     * release.
     */
    private final PlayerAdapter playerAdapter;

    /**
     * Stores every argument as given, with no null checks. Among the callers shown, only the ad
     * controller is treated as possibly null.
     */
    public PlayerConfig(Context context,
                        EventEmitter eventEmitter,
                        ConfigService configService,
                        DeficiencyService deficiencyService,
                        TimeService timeService,
                        RemotePlayer remotePlayer,
                        BufferController bufferController,
                        SubtitleController subtitleController,
                        CastContextProvider thumbnailService,
                        AudioProvider audioProvider,
                        PlaybackController playbackController,
                        SubtitleService subtitleService,
                        VrComponent vrComponent,
                        AdPlayerController adPlayerController,
                        DrmEventSink drmEventSink,
                        TrackQualityController trackQualityController,
                        BufferApi bufferApi,
                        LowLatencyApi lowLatencyApi,
                        VrApi vrApi,
                        BitmovinTrackSelector trackSelector,
                        SlidingBandwidthMeter bandwidthMeter,
                        MediaSourceFactory mediaSourceFactory,
                        PlayerSettings playerSettings,
                        PlayerAdapter playerAdapter) {
        this.context = context;
        this.eventEmitter = eventEmitter;
        this.configService = configService;
        this.deficiencyService = deficiencyService;
        this.timeService = timeService;
        this.remotePlayer = remotePlayer;
        this.bufferController = bufferController;
        this.subtitleController = subtitleController;
        this.thumbnailService = thumbnailService;
        this.audioProvider = audioProvider;
        this.playbackController = playbackController;
        this.subtitleService = subtitleService;
        this.vrComponent = vrComponent;
        this.adPlayerController = adPlayerController;
        this.drmEventSink = drmEventSink;
        this.trackQualityController = trackQualityController;
        this.bufferApi = bufferApi;
        this.lowLatencyApi = lowLatencyApi;
        this.vrApi = vrApi;
        this.trackSelector = trackSelector;
        this.bandwidthMeter = bandwidthMeter;
        this.mediaSourceFactory = mediaSourceFactory;
        this.playerSettings = playerSettings;
        this.playerAdapter = playerAdapter;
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

    public DeficiencyService getDeficiencyService() {
        return deficiencyService;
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

    public SubtitleController getSubtitleController() {
        return subtitleController;
    }

    public CastContextProvider getThumbnailService() {
        return thumbnailService;
    }

    public AudioProvider getAudioProvider() {
        return audioProvider;
    }

    public PlaybackController getPlaybackController() {
        return playbackController;
    }

    public SubtitleService getSubtitleService() {
        return subtitleService;
    }

    public VrComponent getVrComponent() {
        return vrComponent;
    }

    /**
     * May return null when ads are off, so callers must check before use.
     */
    public AdPlayerController getAdPlayerController() {
        return adPlayerController;
    }

    public DrmEventSink getDrmEventSink() {
        return drmEventSink;
    }

    public TrackQualityController getTrackQualityController() {
        return trackQualityController;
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

    public BitmovinTrackSelector getTrackSelector() {
        return trackSelector;
    }

    public SlidingBandwidthMeter getBandwidthMeter() {
        return bandwidthMeter;
    }

    public MediaSourceFactory getMediaSourceFactory() {
        return mediaSourceFactory;
    }

    public PlayerSettings getPlayerSettings() {
        return playerSettings;
    }

    public PlayerAdapter getPlayerAdapter() {
        return playerAdapter;
    }
}
