/*
 * Assembles a PlayerConfig that gathers the player's collaborators. invoke resolves each
 * dependency from the Koin scope into a local, one at a time, in the order written. It then passes
 * them, plus a DrmEventSink looked up inline, positionally to the PlayerConfig constructor's 24
 * arguments. Resolving a type runs its registered definition when Koin has no instance for it yet,
 * so this method can construct and start many other services in that order. The ad controller is
 * the only argument that can be null.
 */
package com.bitmovin.player.di;

import org.koin.core.parameter.DefinitionParameters;

import android.content.Context;

import com.bitmovin.player.PlayerConfig;
import com.bitmovin.player.PlayerSettings;
import com.bitmovin.player.api.BufferApi;
import com.bitmovin.player.api.LowLatencyApi;
import com.bitmovin.player.api.VrApi;
import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.abr.BitmovinTrackSelector;
import com.bitmovin.player.http.SlidingBandwidthMeter;
import com.bitmovin.player.mediasource.MediaSourceFactory;
import com.bitmovin.player.service.advertising.AdFeatureFlags;
import com.bitmovin.player.advertising.AdPlayerController;
import com.bitmovin.player.service.audio.AudioProvider;
import com.bitmovin.player.buffer.BufferController;
import com.bitmovin.player.thumbnail.CastContextProvider;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.service.deficiency.DeficiencyService;
import com.bitmovin.player.drm2.DrmEventSink;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.lifecycle.track.subtitle.SubtitleService;
import com.bitmovin.player.lifecycle.track.playback.PlaybackController;
import com.bitmovin.player.service.quality.selection.TrackQualityController;
import com.bitmovin.player.cast.remote.RemotePlayer;
import com.bitmovin.player.subtitle.SubtitleController;
import com.bitmovin.player.service.vr.VrComponent;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

final class PlayerDefinition extends Lambda<PlayerConfig> implements Function2<Scope, DefinitionParameters, PlayerConfig> {

    /**
     * A stateless singleton function object that a module can register as the PlayerConfig
     * definition.
     */
    public static final PlayerDefinition instance;

    PlayerDefinition() {
        super(2);
    }

    static {
        PlayerDefinition definition = new PlayerDefinition();
        instance = definition;
    }

    @Override
    public final PlayerConfig invoke(Scope $receiver, DefinitionParameters it) {
        // The order of these lookups is the order in which missing dependencies get constructed.
        // Context, EventEmitter and ConfigService come first, and many of the later services take
        // them as constructor arguments.
        Context context = (Context) $receiver.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        EventEmitter eventEmitter = (EventEmitter) $receiver.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null);
        ConfigService configService = (ConfigService) $receiver.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null);
        DeficiencyService deficiencyService = (DeficiencyService) $receiver.get(Reflection.getOrCreateKotlinClass(DeficiencyService.class), null, null);
        TimeService timeService = (TimeService) $receiver.get(Reflection.getOrCreateKotlinClass(TimeService.class), null, null);
        // If no RemotePlayer exists yet, its definition runs here. The PlayerEngine definition in
        // this package registers the engine on the TimeService and starts it.
        RemotePlayer remotePlayer = (RemotePlayer) $receiver.get(Reflection.getOrCreateKotlinClass(RemotePlayer.class), null, null);
        BufferController bufferController = (BufferController) $receiver.get(Reflection.getOrCreateKotlinClass(BufferController.class), null, null);
        SubtitleController subtitleController = (SubtitleController) $receiver.get(Reflection.getOrCreateKotlinClass(SubtitleController.class), null, null);
        CastContextProvider castContextProvider = (CastContextProvider) $receiver.get(Reflection.getOrCreateKotlinClass(CastContextProvider.class), null, null);
        AudioProvider audioProvider = (AudioProvider) $receiver.get(Reflection.getOrCreateKotlinClass(AudioProvider.class), null, null);
        PlaybackController playbackController = (PlaybackController) $receiver.get(Reflection.getOrCreateKotlinClass(PlaybackController.class), null, null);
        // This local holds the SubtitleService binding, which is separate from the
        // SubtitleController resolved above; both are passed on.
        SubtitleService subtitleControllerHolder = (SubtitleService) $receiver.get(Reflection.getOrCreateKotlinClass(SubtitleService.class), null, null);
        VrComponent vrComponent = (VrComponent) $receiver.get(Reflection.getOrCreateKotlinClass(VrComponent.class), null, null);
        // The ad controller is only resolved when ad support is enabled
        AdPlayerController adPlayerController = AdFeatureFlags.isEnabled() ? (AdPlayerController) $receiver.get(Reflection.getOrCreateKotlinClass(AdPlayerController.class), null, null) : null;
        // When AdFeatureFlags.isEnabled() is false, adPlayerController stays null and reaches
        // PlayerConfig as null, so the constructor must accept that.
        TrackQualityController trackQualityController = (TrackQualityController) $receiver.get(Reflection.getOrCreateKotlinClass(TrackQualityController.class), null, null);
        BufferApi bufferApi = (BufferApi) $receiver.get(Reflection.getOrCreateKotlinClass(BufferApi.class), null, null);
        LowLatencyApi lowLatencyApi = (LowLatencyApi) $receiver.get(Reflection.getOrCreateKotlinClass(LowLatencyApi.class), null, null);
        VrApi vrApi = (VrApi) $receiver.get(Reflection.getOrCreateKotlinClass(VrApi.class), null, null);
        BitmovinTrackSelector bitmovinTrackSelector = (BitmovinTrackSelector) $receiver.get(Reflection.getOrCreateKotlinClass(BitmovinTrackSelector.class), null, null);
        SlidingBandwidthMeter slidingBandwidthMeter = (SlidingBandwidthMeter) $receiver.get(Reflection.getOrCreateKotlinClass(SlidingBandwidthMeter.class), null, null);
        MediaSourceFactory mediaSourceFactory = (MediaSourceFactory) $receiver.get(Reflection.getOrCreateKotlinClass(MediaSourceFactory.class), null, null);
        PlayerSettings playerSettings = (PlayerSettings) $receiver.get(Reflection.getOrCreateKotlinClass(PlayerSettings.class), null, null);
        // The local named exoPlayer holds the PlayerAdapter binding and is passed as the last
        // argument.
        PlayerAdapter exoPlayer = (PlayerAdapter) $receiver.get(Reflection.getOrCreateKotlinClass(PlayerAdapter.class), null, null);
        // The arguments are positional, so their order must match the PlayerConfig constructor
        // exactly. Swapping two of the same declared type would compile but wire the wrong object.
        // DrmEventSink is resolved inline, after all the locals, so it is the last dependency
        // constructed if it did not exist yet.
        return new PlayerConfig(context, eventEmitter, configService, deficiencyService, timeService, remotePlayer, bufferController, subtitleController, castContextProvider, audioProvider, playbackController, subtitleControllerHolder, vrComponent, adPlayerController, (DrmEventSink) $receiver.get(Reflection.getOrCreateKotlinClass(DrmEventSink.class), null, null), trackQualityController, bufferApi, lowLatencyApi, vrApi, bitmovinTrackSelector, slidingBandwidthMeter, mediaSourceFactory, playerSettings, exoPlayer);
    }

}
