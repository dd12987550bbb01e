package com.bitmovin.player.di;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import com.bitmovin.player.PlayerConfig;
import com.bitmovin.player.PlayerSettings;
import com.bitmovin.player.api.BufferApi;
import com.bitmovin.player.api.LowLatencyApi;
import com.bitmovin.player.api.VrApi;
import com.bitmovin.player.playback.BufferConfig;
import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.abr.BitmovinTrackSelector;
import com.bitmovin.player.http.SlidingBandwidthMeter;
import com.bitmovin.player.mediasource.MediaSourceFactory;
import com.bitmovin.player.engine.media.dash.DashTimeline;
import com.bitmovin.player.offline.content.OfflineContentManager2;
import com.bitmovin.player.advertising.AdPlaybackEventSender;
import com.bitmovin.player.advertising.AdPlayerController;
import com.bitmovin.player.analytics.EventSourceMarker;
import com.bitmovin.player.service.analytics.ImpressionTracker;
import com.bitmovin.player.service.audio.AudioProvider;
import com.bitmovin.player.buffer.BufferController;
import com.bitmovin.player.thumbnail.CastContextProvider;
import com.bitmovin.player.thumbnail.PlaybackStateStore;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.service.deficiency.DeficiencyService;
import com.bitmovin.player.drm2.DrmEventSink;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.metadata.hls.MetadataSink;
import com.bitmovin.player.service.projection.ProjectionSource;
import com.bitmovin.player.cast.remote.RemotePlayer;
import com.bitmovin.player.service.reporting.AnalyticsReporter;
import com.bitmovin.player.service.reporting.PlayerConfigProvider;
import com.bitmovin.player.service.source.manifest.ManifestLoader;
import com.bitmovin.player.service.source.manifest.SourceSubtitleController;
import com.bitmovin.player.service.source.playback.PlaybackController;
import com.bitmovin.player.service.offline.OfflineRegistry;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.service.subtitle.SubtitleController;
import com.bitmovin.player.service.vr.VrComponent;
import com.bitmovin.player.util.Logger;
import com.bitmovin.player.util.MessageQueue;
import com.bitmovin.player.util.PlaylistScheduler;
import com.bitmovin.player.vr.orientation.OrientationSensor;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.util.List;
import java.util.Timer;

import kotlin.b0.c.l;
import kotlin.b0.d.f0;
import kotlin.b0.d.n;
import kotlin.b0.d.p;
import kotlin.v;

// Registers the player's dependency definitions in the given module's root scope.
final class PlayerModuleDefinition extends p implements l {
    /**
     * The single shared instance; the class keeps no fields, so defineModule can be applied to any
     * number of modules.
     */
    public static final PlayerModuleDefinition INSTANCE = new PlayerModuleDefinition();

    /**
     * The 1 passed up matches invoke, which takes exactly one argument, the module.
     */
    PlayerModuleDefinition() {
        super(1);
    }

    @Override
    public Object invoke(Object module) {
        // The argument must be an h.a.b.f.a; anything else fails here with a ClassCastException
        // before any definition is added.
        defineModule((h.a.b.f.a) module);
        return v.a;
    }

    /**
     * Every block below follows the same steps: take the provider's INSTANCE, get the scope from
     * b(), build options, then register the provider under one class literal. Lookups go by that
     * class literal only, and in several blocks the provider's name differs from the type it
     * supplies. Single entries build their options with d(false, false). The five Factory entries
     * (DashTimeDelegate, PlaylistScheduler, Timer, ImpressionTracker, PlayerConfigProvider) build
     * theirs through the static e helper instead, so copy a whole block when changing an entry's
     * kind.
     */
    public final void defineModule(h.a.b.f.a $receiver) {
        n.f($receiver, "$receiver");
        MainLooperFactory mainLooperFactory = MainLooperFactory.INSTANCE;
        h.a.b.j.c_2 looperScope = $receiver.b();
        h.a.b.c.f_2 looperOptions = $receiver.d(false, false);
        List looperSecondaryTypes = kotlin.x.l.g();
        // Looper is built by MainLooperFactory. As a Koin Single it is created once in this scope
        // and handed to every consumer that resolves Looper.
        h.a.b.j.c_2.h(looperScope, new h.a.b.c.a<>(looperScope, f0.b(Looper.class), null, mainLooperFactory, h.a.b.c.e_2.Single, looperSecondaryTypes, looperOptions, null, null, 384, null), false, 2, null);
        AssetManagerFactory assetManagerFactory = AssetManagerFactory.INSTANCE;
        h.a.b.j.c_2 assetManagerScope = $receiver.b();
        h.a.b.c.f_2 assetManagerOptions = $receiver.d(false, false);
        List assetManagerSecondaryTypes = kotlin.x.l.g();
        // AssetManager is also a Single, so every consumer in this scope receives the same
        // instance.
        h.a.b.j.c_2.h(assetManagerScope, new h.a.b.c.a<>(assetManagerScope, f0.b(AssetManager.class), null, assetManagerFactory, h.a.b.c.e_2.Single, assetManagerSecondaryTypes, assetManagerOptions, null, null, 384, null), false, 2, null);
        HandlerFactory handlerFactory = HandlerFactory.INSTANCE;
        h.a.b.j.c_2 handlerScope = $receiver.b();
        h.a.b.c.f_2 handlerOptions = $receiver.d(false, false);
        List handlerSecondaryTypes = kotlin.x.l.g();
        // Handler is a Single too, so every component that resolves Handler posts to one shared
        // instance.
        h.a.b.j.c_2.h(handlerScope, new h.a.b.c.a<>(handlerScope, f0.b(Handler.class), null, handlerFactory, h.a.b.c.e_2.Single, handlerSecondaryTypes, handlerOptions, null, null, 384, null), false, 2, null);
        ClockDefinition clockDefinition = ClockDefinition.INSTANCE;
        h.a.b.j.c_2 messageQueueScope = $receiver.b();
        h.a.b.c.f_2 messageQueueOptions = $receiver.d(false, false);
        List messageQueueSecondaryTypes = kotlin.x.l.g();
        // MessageQueue is supplied by ClockDefinition. Renaming the provider is harmless; changing
        // the class literal changes what consumers must request.
        h.a.b.j.c_2.h(messageQueueScope, new h.a.b.c.a<>(messageQueueScope, f0.b(MessageQueue.class), null, clockDefinition, h.a.b.c.e_2.Single, messageQueueSecondaryTypes, messageQueueOptions, null, null, 384, null), false, 2, null);
        EventDispatcherDefinition eventDispatcherDefinition = EventDispatcherDefinition.INSTANCE;
        h.a.b.j.c_2 eventEmitterScope = $receiver.b();
        h.a.b.c.f_2 eventEmitterOptions = $receiver.d(false, false);
        List eventEmitterSecondaryTypes = kotlin.x.l.g();
        // EventEmitter comes from EventDispatcherDefinition as a Single, so every emitter user in
        // the scope shares one emitter.
        h.a.b.j.c_2.h(eventEmitterScope, new h.a.b.c.a<>(eventEmitterScope, f0.b(EventEmitter.class), null, eventDispatcherDefinition, h.a.b.c.e_2.Single, eventEmitterSecondaryTypes, eventEmitterOptions, null, null, 384, null), false, 2, null);
        SettingsStoreDefinition settingsStoreDefinition = SettingsStoreDefinition.INSTANCE;
        h.a.b.j.c_2 configServiceScope = $receiver.b();
        h.a.b.c.f_2 configServiceOptions = $receiver.d(false, false);
        List configServiceSecondaryTypes = kotlin.x.l.g();
        // ConfigService is supplied by SettingsStoreDefinition.
        h.a.b.j.c_2.h(configServiceScope, new h.a.b.c.a<>(configServiceScope, f0.b(ConfigService.class), null, settingsStoreDefinition, h.a.b.c.e_2.Single, configServiceSecondaryTypes, configServiceOptions, null, null, 384, null), false, 2, null);
        NetworkMonitorDefinition networkMonitorDefinition = NetworkMonitorDefinition.INSTANCE;
        h.a.b.j.c_2 deficiencyServiceScope = $receiver.b();
        h.a.b.c.f_2 deficiencyServiceOptions = $receiver.d(false, false);
        List deficiencyServiceSecondaryTypes = kotlin.x.l.g();
        // DeficiencyService is supplied by NetworkMonitorDefinition.
        h.a.b.j.c_2.h(deficiencyServiceScope, new h.a.b.c.a<>(deficiencyServiceScope, f0.b(DeficiencyService.class), null, networkMonitorDefinition, h.a.b.c.e_2.Single, deficiencyServiceSecondaryTypes, deficiencyServiceOptions, null, null, 384, null), false, 2, null);
        ManifestLoaderDefinition manifestLoaderDefinition = ManifestLoaderDefinition.INSTANCE;
        h.a.b.j.c_2 manifestLoaderScope = $receiver.b();
        h.a.b.c.f_2 manifestLoaderOptions = $receiver.d(false, false);
        List manifestLoaderSecondaryTypes = kotlin.x.l.g();
        h.a.b.j.c_2.h(manifestLoaderScope, new h.a.b.c.a<>(manifestLoaderScope, f0.b(ManifestLoader.class), null, manifestLoaderDefinition, h.a.b.c.e_2.Single, manifestLoaderSecondaryTypes, manifestLoaderOptions, null, null, 384, null), false, 2, null);
        PlayerDefinition playerDefinition = PlayerDefinition.INSTANCE;
        h.a.b.j.c_2 playerConfigScope = $receiver.b();
        h.a.b.c.f_2 playerConfigOptions = $receiver.d(false, false);
        List playerConfigSecondaryTypes = kotlin.x.l.g();
        // PlayerConfig is supplied by PlayerDefinition. PlayerConfigProvider is a separate Factory
        // entry under its own class, so the two resolve independently.
        h.a.b.j.c_2.h(playerConfigScope, new h.a.b.c.a<>(playerConfigScope, f0.b(PlayerConfig.class), null, playerDefinition, h.a.b.c.e_2.Single, playerConfigSecondaryTypes, playerConfigOptions, null, null, 384, null), false, 2, null);
        BufferApiFactory bufferApiFactory = BufferApiFactory.INSTANCE;
        h.a.b.j.c_2 bufferApiScope = $receiver.b();
        h.a.b.c.f_2 bufferApiOptions = $receiver.d(false, false);
        List bufferApiSecondaryTypes = kotlin.x.l.g();
        h.a.b.j.c_2.h(bufferApiScope, new h.a.b.c.a<>(bufferApiScope, f0.b(BufferApi.class), null, bufferApiFactory, h.a.b.c.e_2.Single, bufferApiSecondaryTypes, bufferApiOptions, null, null, 384, null), false, 2, null);
        LowLatencyApiFactory lowLatencyApiFactory = LowLatencyApiFactory.INSTANCE;
        h.a.b.j.c_2 lowLatencyApiScope = $receiver.b();
        h.a.b.c.f_2 lowLatencyApiOptions = $receiver.d(false, false);
        List lowLatencyApiSecondaryTypes = kotlin.x.l.g();
        h.a.b.j.c_2.h(lowLatencyApiScope, new h.a.b.c.a<>(lowLatencyApiScope, f0.b(LowLatencyApi.class), null, lowLatencyApiFactory, h.a.b.c.e_2.Single, lowLatencyApiSecondaryTypes, lowLatencyApiOptions, null, null, 384, null), false, 2, null);
        VrApiFactory vrApiFactory = VrApiFactory.INSTANCE;
        h.a.b.j.c_2 vrApiScope = $receiver.b();
        h.a.b.c.f_2 vrApiOptions = $receiver.d(false, false);
        List vrApiSecondaryTypes = kotlin.x.l.g();
        h.a.b.j.c_2.h(vrApiScope, new h.a.b.c.a<>(vrApiScope, f0.b(VrApi.class), null, vrApiFactory, h.a.b.c.e_2.Single, vrApiSecondaryTypes, vrApiOptions, null, null, 384, null), false, 2, null);
        TrackSelectionFactory trackSelectionFactory = TrackSelectionFactory.INSTANCE;
        h.a.b.j.c_2 trackSelectionScope = $receiver.b();
        h.a.b.c.f_2 trackSelectionOptions = $receiver.d(false, false);
        List trackSelectionSecondaryTypes = kotlin.x.l.g();
        // This entry is keyed by the nested b_2 type of exoplayer's h_2, so consumers must request
        // exactly that class.
        h.a.b.j.c_2.h(trackSelectionScope, new h.a.b.c.a<>(trackSelectionScope, f0.b(TrackSelection.Factory.class), null, trackSelectionFactory, h.a.b.c.e_2.Single, trackSelectionSecondaryTypes, trackSelectionOptions, null, null, 384, null), false, 2, null);
        BandwidthMeterFactory bandwidthMeterFactory = BandwidthMeterFactory.INSTANCE;
        h.a.b.j.c_2 trackSelectorScope = $receiver.b();
        h.a.b.c.f_2 trackSelectorOptions = $receiver.d(false, false);
        List trackSelectorSecondaryTypes = kotlin.x.l.g();
        // BitmovinTrackSelector is supplied by BandwidthMeterFactory. SlidingBandwidthMeter, two
        // blocks below, comes from AnalyticsCollectorFactory instead.
        h.a.b.j.c_2.h(trackSelectorScope, new h.a.b.c.a<>(trackSelectorScope, f0.b(BitmovinTrackSelector.class), null, bandwidthMeterFactory, h.a.b.c.e_2.Single, trackSelectorSecondaryTypes, trackSelectorOptions, null, null, 384, null), false, 2, null);
        PlayerEventBusFactory playerEventBusFactory = PlayerEventBusFactory.INSTANCE;
        h.a.b.j.c_2 bufferConfigScope = $receiver.b();
        h.a.b.c.f_2 bufferConfigOptions = $receiver.d(false, false);
        List bufferConfigSecondaryTypes = kotlin.x.l.g();
        // BufferConfig is supplied by PlayerEventBusFactory.
        h.a.b.j.c_2.h(bufferConfigScope, new h.a.b.c.a<>(bufferConfigScope, f0.b(BufferConfig.class), null, playerEventBusFactory, h.a.b.c.e_2.Single, bufferConfigSecondaryTypes, bufferConfigOptions, null, null, 384, null), false, 2, null);
        AnalyticsCollectorFactory analyticsCollectorFactory = AnalyticsCollectorFactory.INSTANCE;
        h.a.b.j.c_2 bandwidthMeterScope = $receiver.b();
        h.a.b.c.f_2 bandwidthMeterOptions = $receiver.d(false, false);
        List bandwidthMeterSecondaryTypes = kotlin.x.l.g();
        // SlidingBandwidthMeter is a Single, so every reader of the meter sees the same
        // measurements.
        h.a.b.j.c_2.h(bandwidthMeterScope, new h.a.b.c.a<>(bandwidthMeterScope, f0.b(SlidingBandwidthMeter.class), null, analyticsCollectorFactory, h.a.b.c.e_2.Single, bandwidthMeterSecondaryTypes, bandwidthMeterOptions, null, null, 384, null), false, 2, null);
        PlayerAdapterFactory playerAdapterFactory = PlayerAdapterFactory.INSTANCE;
        h.a.b.j.c_2 playerAdapterScope = $receiver.b();
        h.a.b.c.f_2 playerAdapterOptions = $receiver.d(false, false);
        List playerAdapterSecondaryTypes = kotlin.x.l.g();
        h.a.b.j.c_2.h(playerAdapterScope, new h.a.b.c.a<>(playerAdapterScope, f0.b(PlayerAdapter.class), null, playerAdapterFactory, h.a.b.c.e_2.Single, playerAdapterSecondaryTypes, playerAdapterOptions, null, null, 384, null), false, 2, null);
        ProjectionDecoderFactory projectionDecoderFactory = ProjectionDecoderFactory.INSTANCE;
        h.a.b.j.c_2 dashTimeDelegateScope = $receiver.b();
        h.a.b.c.f_2 dashTimeDelegateOptions = h.a.b.f.a.e($receiver, false, false, 2, null);
        List dashTimeDelegateSecondaryTypes = kotlin.x.l.g();
        // This is a Factory entry: every resolution of DashTimeDelegate builds a new one through
        // ProjectionDecoderFactory, and holders share no state.
        h.a.b.j.c_2.h(dashTimeDelegateScope, new h.a.b.c.a<>(dashTimeDelegateScope, f0.b(DashTimeline.DashTimeDelegate.class), null, projectionDecoderFactory, h.a.b.c.e_2.Factory, dashTimeDelegateSecondaryTypes, dashTimeDelegateOptions, null, null, 384, null), false, 2, null);
        PlayerSettingsFactory playerSettingsFactory = PlayerSettingsFactory.INSTANCE;
        h.a.b.j.c_2 playerSettingsScope = $receiver.b();
        h.a.b.c.f_2 playerSettingsOptions = $receiver.d(false, false);
        List playerSettingsSecondaryTypes = kotlin.x.l.g();
        h.a.b.j.c_2.h(playerSettingsScope, new h.a.b.c.a<>(playerSettingsScope, f0.b(PlayerSettings.class), null, playerSettingsFactory, h.a.b.c.e_2.Single, playerSettingsSecondaryTypes, playerSettingsOptions, null, null, 384, null), false, 2, null);
        NetworkSourceFactory networkSourceFactory = NetworkSourceFactory.INSTANCE;
        h.a.b.j.c_2 mediaSourceFactoryScope = $receiver.b();
        h.a.b.c.f_2 mediaSourceFactoryOptions = $receiver.d(false, false);
        List mediaSourceFactorySecondaryTypes = kotlin.x.l.g();
        // MediaSourceFactory is supplied by NetworkSourceFactory. MediaSourceFactoryFactory,
        // further down, supplies AdPlayerController instead.
        h.a.b.j.c_2.h(mediaSourceFactoryScope, new h.a.b.c.a<>(mediaSourceFactoryScope, f0.b(MediaSourceFactory.class), null, networkSourceFactory, h.a.b.c.e_2.Single, mediaSourceFactorySecondaryTypes, mediaSourceFactoryOptions, null, null, 384, null), false, 2, null);
        LicenseStateDefinition licenseStateDefinition = LicenseStateDefinition.INSTANCE;
        h.a.b.j.c_2 offlineRegistryScope = $receiver.b();
        h.a.b.c.f_2 offlineRegistryOptions = $receiver.d(false, false);
        List offlineRegistrySecondaryTypes = kotlin.x.l.g();
        // OfflineRegistry is supplied by LicenseStateDefinition.
        h.a.b.j.c_2.h(offlineRegistryScope, new h.a.b.c.a<>(offlineRegistryScope, f0.b(OfflineRegistry.class), null, licenseStateDefinition, h.a.b.c.e_2.Single, offlineRegistrySecondaryTypes, offlineRegistryOptions, null, null, 384, null), false, 2, null);
        PlaybackSessionDefinition playbackSessionDefinition = PlaybackSessionDefinition.INSTANCE;
        h.a.b.j.c_2 timeServiceScope = $receiver.b();
        h.a.b.c.f_2 timeServiceOptions = $receiver.d(false, false);
        List timeServiceSecondaryTypes = kotlin.x.l.g();
        // TimeService is supplied by PlaybackSessionDefinition.
        h.a.b.j.c_2.h(timeServiceScope, new h.a.b.c.a<>(timeServiceScope, f0.b(TimeService.class), null, playbackSessionDefinition, h.a.b.c.e_2.Single, timeServiceSecondaryTypes, timeServiceOptions, null, null, 384, null), false, 2, null);
        AnalyticsReporterDefinition analyticsReporterDefinition = AnalyticsReporterDefinition.INSTANCE;
        h.a.b.j.c_2 analyticsReporterScope = $receiver.b();
        h.a.b.c.f_2 analyticsReporterOptions = $receiver.d(false, false);
        List analyticsReporterSecondaryTypes = kotlin.x.l.g();
        h.a.b.j.c_2.h(analyticsReporterScope, new h.a.b.c.a<>(analyticsReporterScope, f0.b(AnalyticsReporter.class), null, analyticsReporterDefinition, h.a.b.c.e_2.Single, analyticsReporterSecondaryTypes, analyticsReporterOptions, null, null, 384, null), false, 2, null);
        LicenseCacheDefinition licenseCacheDefinition = LicenseCacheDefinition.INSTANCE;
        h.a.b.j.c_2 eventSourceMarkerScope = $receiver.b();
        h.a.b.c.f_2 eventSourceMarkerOptions = $receiver.d(false, false);
        List eventSourceMarkerSecondaryTypes = kotlin.x.l.g();
        // EventSourceMarker is supplied by LicenseCacheDefinition.
        h.a.b.j.c_2.h(eventSourceMarkerScope, new h.a.b.c.a<>(eventSourceMarkerScope, f0.b(EventSourceMarker.class), null, licenseCacheDefinition, h.a.b.c.e_2.Single, eventSourceMarkerSecondaryTypes, eventSourceMarkerOptions, null, null, 384, null), false, 2, null);
        AdaptationControllerDefinition adaptationControllerDefinition = AdaptationControllerDefinition.INSTANCE;
        h.a.b.j.c_2 remotePlayerScope = $receiver.b();
        h.a.b.c.f_2 remotePlayerOptions = $receiver.d(false, false);
        List remotePlayerSecondaryTypes = kotlin.x.l.g();
        // RemotePlayer is supplied by AdaptationControllerDefinition.
        h.a.b.j.c_2.h(remotePlayerScope, new h.a.b.c.a<>(remotePlayerScope, f0.b(RemotePlayer.class), null, adaptationControllerDefinition, h.a.b.c.e_2.Single, remotePlayerSecondaryTypes, remotePlayerOptions, null, null, 384, null), false, 2, null);
        PlaylistHolderDefinition playlistHolderDefinition = PlaylistHolderDefinition.INSTANCE;
        h.a.b.j.c_2 playlistSchedulerScope = $receiver.b();
        h.a.b.c.f_2 playlistSchedulerOptions = h.a.b.f.a.e($receiver, false, false, 2, null);
        List playlistSchedulerSecondaryTypes = kotlin.x.l.g();
        // This is a Factory entry: each resolution of PlaylistScheduler gets its own instance from
        // PlaylistHolderDefinition.
        h.a.b.j.c_2.h(playlistSchedulerScope, new h.a.b.c.a<>(playlistSchedulerScope, f0.b(PlaylistScheduler.class), null, playlistHolderDefinition, h.a.b.c.e_2.Factory, playlistSchedulerSecondaryTypes, playlistSchedulerOptions, null, null, 384, null), false, 2, null);
        MetadataDispatcherDefinition metadataDispatcherDefinition = MetadataDispatcherDefinition.INSTANCE;
        h.a.b.j.c_2 metadataSinkScope = $receiver.b();
        h.a.b.c.f_2 metadataSinkOptions = $receiver.d(false, false);
        List metadataSinkSecondaryTypes = kotlin.x.l.g();
        h.a.b.j.c_2.h(metadataSinkScope, new h.a.b.c.a<>(metadataSinkScope, f0.b(MetadataSink.class), null, metadataDispatcherDefinition, h.a.b.c.e_2.Single, metadataSinkSecondaryTypes, metadataSinkOptions, null, null, 384, null), false, 2, null);
        TrackSelectorDefinition trackSelectorDefinition = TrackSelectorDefinition.INSTANCE;
        h.a.b.j.c_2 subtitleControllerScope = $receiver.b();
        h.a.b.c.f_2 subtitleControllerOptions = $receiver.d(false, false);
        List subtitleControllerSecondaryTypes = kotlin.x.l.g();
        // SubtitleController is supplied by TrackSelectorDefinition. SourceSubtitleController in
        // the next block has its own key and provider, so the two are never the same object.
        h.a.b.j.c_2.h(subtitleControllerScope, new h.a.b.c.a<>(subtitleControllerScope, f0.b(SubtitleController.class), null, trackSelectorDefinition, h.a.b.c.e_2.Single, subtitleControllerSecondaryTypes, subtitleControllerOptions, null, null, 384, null), false, 2, null);
        ScreenSizedRendererFactory screenSizedRendererFactory = ScreenSizedRendererFactory.INSTANCE;
        h.a.b.j.c_2 sourceSubtitleControllerScope = $receiver.b();
        h.a.b.c.f_2 sourceSubtitleControllerOptions = $receiver.d(false, false);
        List sourceSubtitleControllerSecondaryTypes = kotlin.x.l.g();
        // SourceSubtitleController is supplied by ScreenSizedRendererFactory.
        h.a.b.j.c_2.h(sourceSubtitleControllerScope, new h.a.b.c.a<>(sourceSubtitleControllerScope, f0.b(SourceSubtitleController.class), null, screenSizedRendererFactory, h.a.b.c.e_2.Single, sourceSubtitleControllerSecondaryTypes, sourceSubtitleControllerOptions, null, null, 384, null), false, 2, null);
        SessionComponentFactory sessionComponentFactory = SessionComponentFactory.INSTANCE;
        h.a.b.j.c_2 audioProviderScope = $receiver.b();
        h.a.b.c.f_2 audioProviderOptions = $receiver.d(false, false);
        List audioProviderSecondaryTypes = kotlin.x.l.g();
        // AudioProvider is supplied by SessionComponentFactory.
        h.a.b.j.c_2.h(audioProviderScope, new h.a.b.c.a<>(audioProviderScope, f0.b(AudioProvider.class), null, sessionComponentFactory, h.a.b.c.e_2.Single, audioProviderSecondaryTypes, audioProviderOptions, null, null, 384, null), false, 2, null);
        PlaybackControllerFactory playbackControllerFactory = PlaybackControllerFactory.INSTANCE;
        h.a.b.j.c_2 playbackControllerScope = $receiver.b();
        h.a.b.c.f_2 playbackControllerOptions = $receiver.d(false, false);
        List playbackControllerSecondaryTypes = kotlin.x.l.g();
        // PlaybackController is a Single, so all playback commands in this scope go to one
        // controller.
        h.a.b.j.c_2.h(playbackControllerScope, new h.a.b.c.a<>(playbackControllerScope, f0.b(PlaybackController.class), null, playbackControllerFactory, h.a.b.c.e_2.Single, playbackControllerSecondaryTypes, playbackControllerOptions, null, null, 384, null), false, 2, null);
        RegisteredDownloadFactory registeredDownloadFactory = RegisteredDownloadFactory.INSTANCE;
        h.a.b.j.c_2 bufferControllerScope = $receiver.b();
        h.a.b.c.f_2 bufferControllerOptions = $receiver.d(false, false);
        List bufferControllerSecondaryTypes = kotlin.x.l.g();
        // BufferController is supplied by RegisteredDownloadFactory.
        h.a.b.j.c_2.h(bufferControllerScope, new h.a.b.c.a<>(bufferControllerScope, f0.b(BufferController.class), null, registeredDownloadFactory, h.a.b.c.e_2.Single, bufferControllerSecondaryTypes, bufferControllerOptions, null, null, 384, null), false, 2, null);
        OfflineStorageFactory offlineStorageFactory = OfflineStorageFactory.INSTANCE;
        h.a.b.j.c_2 offlineContentManagerScope = $receiver.b();
        h.a.b.c.f_2 offlineContentManagerOptions = $receiver.d(false, false);
        List offlineContentManagerSecondaryTypes = kotlin.x.l.g();
        // OfflineContentManager2 is supplied by OfflineStorageFactory.
        h.a.b.j.c_2.h(offlineContentManagerScope, new h.a.b.c.a<>(offlineContentManagerScope, f0.b(OfflineContentManager2.class), null, offlineStorageFactory, h.a.b.c.e_2.Single, offlineContentManagerSecondaryTypes, offlineContentManagerOptions, null, null, 384, null), false, 2, null);
        PlaybackEngineFactory playbackEngineFactory = PlaybackEngineFactory.INSTANCE;
        h.a.b.j.c_2 castContextProviderScope = $receiver.b();
        h.a.b.c.f_2 castContextProviderOptions = $receiver.d(false, false);
        List castContextProviderSecondaryTypes = kotlin.x.l.g();
        // CastContextProvider is supplied by PlaybackEngineFactory.
        h.a.b.j.c_2.h(castContextProviderScope, new h.a.b.c.a<>(castContextProviderScope, f0.b(CastContextProvider.class), null, playbackEngineFactory, h.a.b.c.e_2.Single, castContextProviderSecondaryTypes, castContextProviderOptions, null, null, 384, null), false, 2, null);
        AssetStoreFactory assetStoreFactory = AssetStoreFactory.INSTANCE;
        h.a.b.j.c_2 playbackStateStoreScope = $receiver.b();
        h.a.b.c.f_2 playbackStateStoreOptions = $receiver.d(false, false);
        List playbackStateStoreSecondaryTypes = kotlin.x.l.g();
        // PlaybackStateStore is supplied by AssetStoreFactory.
        h.a.b.j.c_2.h(playbackStateStoreScope, new h.a.b.c.a<>(playbackStateStoreScope, f0.b(PlaybackStateStore.class), null, assetStoreFactory, h.a.b.c.e_2.Single, playbackStateStoreSecondaryTypes, playbackStateStoreOptions, null, null, 384, null), false, 2, null);
        ProjectionSourceFactory projectionSourceFactory = ProjectionSourceFactory.INSTANCE;
        h.a.b.j.c_2 projectionSourceScope = $receiver.b();
        h.a.b.c.f_2 projectionSourceOptions = $receiver.d(false, false);
        List projectionSourceSecondaryTypes = kotlin.x.l.g();
        h.a.b.j.c_2.h(projectionSourceScope, new h.a.b.c.a<>(projectionSourceScope, f0.b(ProjectionSource.class), null, projectionSourceFactory, h.a.b.c.e_2.Single, projectionSourceSecondaryTypes, projectionSourceOptions, null, null, 384, null), false, 2, null);
        OrientationSensorFactory orientationSensorFactory = OrientationSensorFactory.INSTANCE;
        h.a.b.j.c_2 orientationSensorScope = $receiver.b();
        h.a.b.c.f_2 orientationSensorOptions = $receiver.d(false, false);
        List orientationSensorSecondaryTypes = kotlin.x.l.g();
        h.a.b.j.c_2.h(orientationSensorScope, new h.a.b.c.a<>(orientationSensorScope, f0.b(OrientationSensor.class), null, orientationSensorFactory, h.a.b.c.e_2.Single, orientationSensorSecondaryTypes, orientationSensorOptions, null, null, 384, null), false, 2, null);
        VrComponentFactory vrComponentFactory = VrComponentFactory.INSTANCE;
        h.a.b.j.c_2 vrComponentScope = $receiver.b();
        h.a.b.c.f_2 vrComponentOptions = $receiver.d(false, false);
        List vrComponentSecondaryTypes = kotlin.x.l.g();
        // VrComponent, OrientationSensor and ProjectionSource are all Singles, so each is shared
        // by every consumer in this scope.
        h.a.b.j.c_2.h(vrComponentScope, new h.a.b.c.a<>(vrComponentScope, f0.b(VrComponent.class), null, vrComponentFactory, h.a.b.c.e_2.Single, vrComponentSecondaryTypes, vrComponentOptions, null, null, 384, null), false, 2, null);
        MediaSourceProviderFactory mediaSourceProviderFactory = MediaSourceProviderFactory.INSTANCE;
        h.a.b.j.c_2 adPlaybackEventSenderScope = $receiver.b();
        h.a.b.c.f_2 adPlaybackEventSenderOptions = $receiver.d(false, false);
        List adPlaybackEventSenderSecondaryTypes = kotlin.x.l.g();
        // AdPlaybackEventSender is supplied by MediaSourceProviderFactory.
        h.a.b.j.c_2.h(adPlaybackEventSenderScope, new h.a.b.c.a<>(adPlaybackEventSenderScope, f0.b(AdPlaybackEventSender.class), null, mediaSourceProviderFactory, h.a.b.c.e_2.Single, adPlaybackEventSenderSecondaryTypes, adPlaybackEventSenderOptions, null, null, 384, null), false, 2, null);
        MediaSourceFactoryFactory mediaSourceFactoryFactory = MediaSourceFactoryFactory.INSTANCE;
        h.a.b.j.c_2 adPlayerControllerScope = $receiver.b();
        h.a.b.c.f_2 adPlayerControllerOptions = $receiver.d(false, false);
        List adPlayerControllerSecondaryTypes = kotlin.x.l.g();
        // AdPlayerController is supplied by MediaSourceFactoryFactory.
        h.a.b.j.c_2.h(adPlayerControllerScope, new h.a.b.c.a<>(adPlayerControllerScope, f0.b(AdPlayerController.class), null, mediaSourceFactoryFactory, h.a.b.c.e_2.Single, adPlayerControllerSecondaryTypes, adPlayerControllerOptions, null, null, 384, null), false, 2, null);
        SubtitleRendererFactory subtitleRendererFactory = SubtitleRendererFactory.INSTANCE;
        h.a.b.j.c_2 drmEventSinkScope = $receiver.b();
        h.a.b.c.f_2 drmEventSinkOptions = $receiver.d(false, false);
        List drmEventSinkSecondaryTypes = kotlin.x.l.g();
        // DrmEventSink is supplied by SubtitleRendererFactory.
        h.a.b.j.c_2.h(drmEventSinkScope, new h.a.b.c.a<>(drmEventSinkScope, f0.b(DrmEventSink.class), null, subtitleRendererFactory, h.a.b.c.e_2.Single, drmEventSinkSecondaryTypes, drmEventSinkOptions, null, null, 384, null), false, 2, null);
        DefaultLoggerFactory defaultLoggerFactory = DefaultLoggerFactory.INSTANCE;
        h.a.b.j.c_2 loggerScope = $receiver.b();
        h.a.b.c.f_2 loggerOptions = $receiver.d(false, false);
        List loggerSecondaryTypes = kotlin.x.l.g();
        // Logger is a Single, so every consumer in this scope logs through the same instance.
        h.a.b.j.c_2.h(loggerScope, new h.a.b.c.a<>(loggerScope, f0.b(Logger.class), null, defaultLoggerFactory, h.a.b.c.e_2.Single, loggerSecondaryTypes, loggerOptions, null, null, 384, null), false, 2, null);
        TimerFactory timerFactory = TimerFactory.INSTANCE;
        h.a.b.j.c_2 timerScope = $receiver.b();
        h.a.b.c.f_2 timerOptions = h.a.b.f.a.e($receiver, false, false, 2, null);
        List timerSecondaryTypes = kotlin.x.l.g();
        // Timer is a Factory entry, so each requester gets its own java.util.Timer. A cancelled
        // Timer rejects new tasks with IllegalStateException, so sharing one would let a single
        // cancel break scheduling for every user.
        h.a.b.j.c_2.h(timerScope, new h.a.b.c.a<>(timerScope, f0.b(Timer.class), null, timerFactory, h.a.b.c.e_2.Factory, timerSecondaryTypes, timerOptions, null, null, 384, null), false, 2, null);
        ImpressionTrackerDefinition impressionTrackerDefinition = ImpressionTrackerDefinition.INSTANCE;
        h.a.b.j.c_2 impressionTrackerScope = $receiver.b();
        h.a.b.c.f_2 impressionTrackerOptions = h.a.b.f.a.e($receiver, false, false, 2, null);
        List impressionTrackerSecondaryTypes = kotlin.x.l.g();
        // ImpressionTracker is a Factory entry: each resolution builds a new tracker, and trackers
        // held by different components share no state.
        h.a.b.j.c_2.h(impressionTrackerScope, new h.a.b.c.a<>(impressionTrackerScope, f0.b(ImpressionTracker.class), null, impressionTrackerDefinition, h.a.b.c.e_2.Factory, impressionTrackerSecondaryTypes, impressionTrackerOptions, null, null, 384, null), false, 2, null);
        PlayerConfigDefinition playerConfigDefinition = PlayerConfigDefinition.INSTANCE;
        h.a.b.j.c_2 playerConfigProviderScope = $receiver.b();
        h.a.b.c.f_2 playerConfigProviderOptions = h.a.b.f.a.e($receiver, false, false, 2, null);
        List playerConfigProviderSecondaryTypes = kotlin.x.l.g();
        // PlayerConfigProvider is a Factory entry: a new provider is built on every resolution,
        // unlike the Single PlayerConfig above.
        h.a.b.j.c_2.h(playerConfigProviderScope, new h.a.b.c.a<>(playerConfigProviderScope, f0.b(PlayerConfigProvider.class), null, playerConfigDefinition, h.a.b.c.e_2.Factory, playerConfigProviderSecondaryTypes, playerConfigProviderOptions, null, null, 384, null), false, 2, null);
    }
}
