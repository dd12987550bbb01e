/*
 * Fills a Koin module with the player's dependency definitions: invoke casts its argument to a
 * Module and hands it to defineModule, which adds 45 BeanDefinitions to that module's definition
 * set. Each entry sits in the root scope with no qualifier, no secondary types and empty
 * properties, so it is found only by asking for its exact class. Forty entries are Single, cached
 * after first creation and shared within the container; five are Factory and rebuilt on each
 * request. Registration itself runs no provider: Koin calls a provider only when it creates that
 * class's instance.
 */
package com.bitmovin.player.di;

import org.koin.core.qualifier.Qualifier;
import org.koin.core.definition.Options;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Properties;
import org.koin.core.module.ModuleKt;
import org.koin.core.scope.Scope;
import org.koin.core.module.Module;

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
import com.bitmovin.player.exoplayer.mediasource.dash.media.DashTimeDelegate;
import com.bitmovin.player.offline.thumbnail.WebVttThumbnailParser;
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
import com.bitmovin.player.service.license.AnalyticsReporter;
import com.bitmovin.player.service.license.LicenseConfig;
import com.bitmovin.player.service.quality.selection.TrackQualityController;
import com.bitmovin.player.lifecycle.track.subtitle.SubtitleService;
import com.bitmovin.player.lifecycle.track.playback.PlaybackController;
import com.bitmovin.player.service.offline.OfflineRegistry;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.subtitle.SubtitleController;
import com.bitmovin.player.service.vr.VrComponent;
import com.bitmovin.player.util.Logger;
import com.bitmovin.player.util.ScopeProvider;
import com.bitmovin.player.util.PlaylistScheduler;
import com.bitmovin.player.vr.orientation.OrientationSensor;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.util.List;
import java.util.Timer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

// Registers the player's dependency definitions in the given module's root scope.
final class PlayerModuleDefinition extends Lambda implements Function1 {
    /**
     * One shared instance serves every caller; the class has no fields, so handing it to several
     * modules carries no state from one registration to the next.
     */
    public static final PlayerModuleDefinition INSTANCE = new PlayerModuleDefinition();

    /**
     * Arity 1 tells the Kotlin Lambda base that invoke takes exactly one argument, matching the
     * Function1 interface it implements.
     */
    PlayerModuleDefinition() {
        super(1);
    }

    @Override
    public Object invoke(Object module) {
        // The argument must be an Module; anything else fails here with a ClassCastException
        // before any definition is added.
        defineModule((Module) module);
        // Returns Unit, Kotlin's no-result value, because a Function1 block must hand back an
        // object even when it only registers definitions.
        return Unit.INSTANCE;
    }

    /**
     * Every block below follows the same steps: take the provider's INSTANCE, get the root scope,
     * build options, then register the provider under one class literal. Lookups go by that
     * class literal only, and in several blocks the provider's name differs from the type it
     * supplies. Single entries build their options with makeOptions(false, false). The five Factory entries
     * (DashTimeDelegate, PlaylistScheduler, Timer, ImpressionTracker, LicenseConfig) build
     * theirs with createdAtStart left at its default instead, so copy a whole block when changing an entry's
     * kind.
     */
    public final void defineModule(Module $receiver) {
        // A null module throws here, before the first addDefinition, so a failed call leaves no
        // partial set of entries in any module.
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        MainLooperFactory mainLooperFactory = MainLooperFactory.INSTANCE;
        // getRootScope gives the module's root scope qualifier; entries under it resolve from the
        // main Koin scope without opening a named scope first.
        Qualifier looperScope = $receiver.getRootScope();
        // Passing false for both override and eager start adds nothing of its own: Koin's
        // makeOptions ORs these with the module's flags, so this entry, like every block below,
        // inherits the module's override and createdAtStart settings.
        Options looperOptions = $receiver.makeOptions(false, false);
        // An empty secondary-type list binds Looper only under its own class; asking the container
        // for a supertype or interface of it does not reach this entry.
        List looperSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // Key is Looper with a null qualifier in the root scope, and as a Single
        // MainLooperFactory's result is cached: two lookups of Looper run the provider once and
        // both get that first result. addDefinition rejects a second entry with the same class,
        // qualifier and scope unless its options allow override, and here each class is registered
        // exactly once.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(looperScope, Reflection.getOrCreateKotlinClass(Looper.class), null, mainLooperFactory, Kind.Single, looperSecondaryTypes, looperOptions, new Properties()));
        AssetManagerFactory assetManagerFactory = AssetManagerFactory.INSTANCE;
        Qualifier assetManagerScope = $receiver.getRootScope();
        Options assetManagerOptions = $receiver.makeOptions(false, false);
        List assetManagerSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // AssetManager is a Single from AssetManagerFactory, so every consumer resolving it in
        // this container receives the same reference rather than a fresh one.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(assetManagerScope, Reflection.getOrCreateKotlinClass(AssetManager.class), null, assetManagerFactory, Kind.Single, assetManagerSecondaryTypes, assetManagerOptions, new Properties()));
        HandlerFactory handlerFactory = HandlerFactory.INSTANCE;
        Qualifier handlerScope = $receiver.getRootScope();
        Options handlerOptions = $receiver.makeOptions(false, false);
        List handlerSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // Handler is a key of its own, independent of the Looper entry above; resolving Handler
        // returns HandlerFactory's result and never the Looper object.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(handlerScope, Reflection.getOrCreateKotlinClass(Handler.class), null, handlerFactory, Kind.Single, handlerSecondaryTypes, handlerOptions, new Properties()));
        // In these blocks the providers named ...Definition are read from a static field called
        // instance, while the ...Factory ones use INSTANCE; a new block must use whichever field
        // its provider class declares.
        ClockDefinition clockDefinition = ClockDefinition.instance;
        // The local names in each block, such as messageQueueScope here, mean nothing to Koin;
        // every block reads the same root-scope qualifier regardless of what its variables are
        // called.
        Qualifier messageQueueScope = $receiver.getRootScope();
        Options messageQueueOptions = $receiver.makeOptions(false, false);
        List messageQueueSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // ScopeProvider is supplied by ClockDefinition. Renaming the provider is harmless; changing
        // the class literal changes what consumers must request.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(messageQueueScope, Reflection.getOrCreateKotlinClass(ScopeProvider.class), null, clockDefinition, Kind.Single, messageQueueSecondaryTypes, messageQueueOptions, new Properties()));
        EventDispatcherDefinition eventDispatcherDefinition = EventDispatcherDefinition.instance;
        Qualifier eventEmitterScope = $receiver.getRootScope();
        Options eventEmitterOptions = $receiver.makeOptions(false, false);
        List eventEmitterSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // EventEmitter is a Single from EventDispatcherDefinition, so every class that gets
        // EventEmitter from this container holds the very same instance.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(eventEmitterScope, Reflection.getOrCreateKotlinClass(EventEmitter.class), null, eventDispatcherDefinition, Kind.Single, eventEmitterSecondaryTypes, eventEmitterOptions, new Properties()));
        SettingsStoreDefinition settingsStoreDefinition = SettingsStoreDefinition.instance;
        Qualifier configServiceScope = $receiver.getRootScope();
        Options configServiceOptions = $receiver.makeOptions(false, false);
        List configServiceSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // ConfigService resolves to SettingsStoreDefinition's result; callers must request
        // ConfigService, since a provider's own class is never used as a key.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(configServiceScope, Reflection.getOrCreateKotlinClass(ConfigService.class), null, settingsStoreDefinition, Kind.Single, configServiceSecondaryTypes, configServiceOptions, new Properties()));
        NetworkMonitorDefinition networkMonitorDefinition = NetworkMonitorDefinition.instance;
        Qualifier deficiencyServiceScope = $receiver.getRootScope();
        Options deficiencyServiceOptions = $receiver.makeOptions(false, false);
        List deficiencyServiceSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // DeficiencyService is supplied by NetworkMonitorDefinition and cached after its first
        // creation, so later lookups skip the provider.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(deficiencyServiceScope, Reflection.getOrCreateKotlinClass(DeficiencyService.class), null, networkMonitorDefinition, Kind.Single, deficiencyServiceSecondaryTypes, deficiencyServiceOptions, new Properties()));
        ManifestLoaderDefinition manifestLoaderDefinition = ManifestLoaderDefinition.instance;
        Qualifier manifestLoaderScope = $receiver.getRootScope();
        Options manifestLoaderOptions = $receiver.makeOptions(false, false);
        List manifestLoaderSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // TrackQualityController is supplied by ManifestLoaderDefinition; no other block registers
        // this class, so this is its only source in the module.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(manifestLoaderScope, Reflection.getOrCreateKotlinClass(TrackQualityController.class), null, manifestLoaderDefinition, Kind.Single, manifestLoaderSecondaryTypes, manifestLoaderOptions, new Properties()));
        // Its output is keyed only as PlayerConfig, with an empty secondary-type list, so no
        // broader class reaches it.
        PlayerDefinition playerDefinition = PlayerDefinition.instance;
        Qualifier playerConfigScope = $receiver.getRootScope();
        Options playerConfigOptions = $receiver.makeOptions(false, false);
        List playerConfigSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // PlayerConfig is supplied by PlayerDefinition. LicenseConfig is a separate Factory
        // entry under its own class, so the two resolve independently.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(playerConfigScope, Reflection.getOrCreateKotlinClass(PlayerConfig.class), null, playerDefinition, Kind.Single, playerConfigSecondaryTypes, playerConfigOptions, new Properties()));
        BufferApiFactory bufferApiFactory = BufferApiFactory.INSTANCE;
        Qualifier bufferApiScope = $receiver.getRootScope();
        Options bufferApiOptions = $receiver.makeOptions(false, false);
        List bufferApiSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // BufferApi, LowLatencyApi and VrApi each have a same-named provider and are Singles, so
        // repeated lookups of one API return the instance made on its first request.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(bufferApiScope, Reflection.getOrCreateKotlinClass(BufferApi.class), null, bufferApiFactory, Kind.Single, bufferApiSecondaryTypes, bufferApiOptions, new Properties()));
        LowLatencyApiFactory lowLatencyApiFactory = LowLatencyApiFactory.INSTANCE;
        Qualifier lowLatencyApiScope = $receiver.getRootScope();
        Options lowLatencyApiOptions = $receiver.makeOptions(false, false);
        List lowLatencyApiSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // LowLatencyApi follows the same Single pattern; a second module defining this class in
        // the same container would need override to replace it.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(lowLatencyApiScope, Reflection.getOrCreateKotlinClass(LowLatencyApi.class), null, lowLatencyApiFactory, Kind.Single, lowLatencyApiSecondaryTypes, lowLatencyApiOptions, new Properties()));
        VrApiFactory vrApiFactory = VrApiFactory.INSTANCE;
        Qualifier vrApiScope = $receiver.getRootScope();
        Options vrApiOptions = $receiver.makeOptions(false, false);
        List vrApiSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // VrApi is a separate key from VrComponent further down; the two come from different
        // providers and never share an instance through this module.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(vrApiScope, Reflection.getOrCreateKotlinClass(VrApi.class), null, vrApiFactory, Kind.Single, vrApiSecondaryTypes, vrApiOptions, new Properties()));
        TrackSelectionFactory trackSelectionFactory = TrackSelectionFactory.INSTANCE;
        Qualifier trackSelectionScope = $receiver.getRootScope();
        Options trackSelectionOptions = $receiver.makeOptions(false, false);
        List trackSelectionSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // The key is the nested ExoPlayer TrackSelection.Factory class, so a consumer must ask for
        // TrackSelection.Factory; a request for TrackSelection itself finds no entry here.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(trackSelectionScope, Reflection.getOrCreateKotlinClass(TrackSelection.Factory.class), null, trackSelectionFactory, Kind.Single, trackSelectionSecondaryTypes, trackSelectionOptions, new Properties()));
        BandwidthMeterFactory bandwidthMeterFactory = BandwidthMeterFactory.INSTANCE;
        Qualifier trackSelectorScope = $receiver.getRootScope();
        Options trackSelectorOptions = $receiver.makeOptions(false, false);
        List trackSelectorSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // BitmovinTrackSelector is supplied by BandwidthMeterFactory, while SlidingBandwidthMeter
        // below comes from AnalyticsCollectorFactory; each key maps only to the provider in its
        // own block.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(trackSelectorScope, Reflection.getOrCreateKotlinClass(BitmovinTrackSelector.class), null, bandwidthMeterFactory, Kind.Single, trackSelectorSecondaryTypes, trackSelectorOptions, new Properties()));
        PlayerEventBusFactory playerEventBusFactory = PlayerEventBusFactory.INSTANCE;
        Qualifier bufferConfigScope = $receiver.getRootScope();
        Options bufferConfigOptions = $receiver.makeOptions(false, false);
        List bufferConfigSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // BufferConfig is supplied by PlayerEventBusFactory and shared as a Single across the
        // container.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(bufferConfigScope, Reflection.getOrCreateKotlinClass(BufferConfig.class), null, playerEventBusFactory, Kind.Single, bufferConfigSecondaryTypes, bufferConfigOptions, new Properties()));
        AnalyticsCollectorFactory analyticsCollectorFactory = AnalyticsCollectorFactory.INSTANCE;
        Qualifier bandwidthMeterScope = $receiver.getRootScope();
        Options bandwidthMeterOptions = $receiver.makeOptions(false, false);
        List bandwidthMeterSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // Here the local names follow the key, SlidingBandwidthMeter, even though the provider is
        // AnalyticsCollectorFactory; read the class literal, not the variables, to learn what a
        // block binds.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(bandwidthMeterScope, Reflection.getOrCreateKotlinClass(SlidingBandwidthMeter.class), null, analyticsCollectorFactory, Kind.Single, bandwidthMeterSecondaryTypes, bandwidthMeterOptions, new Properties()));
        PlayerAdapterFactory playerAdapterFactory = PlayerAdapterFactory.INSTANCE;
        Qualifier playerAdapterScope = $receiver.getRootScope();
        Options playerAdapterOptions = $receiver.makeOptions(false, false);
        List playerAdapterSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // PlayerAdapter is a Single from PlayerAdapterFactory, so the container holds one adapter
        // for all its consumers.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(playerAdapterScope, Reflection.getOrCreateKotlinClass(PlayerAdapter.class), null, playerAdapterFactory, Kind.Single, playerAdapterSecondaryTypes, playerAdapterOptions, new Properties()));
        ProjectionDecoderFactory projectionDecoderFactory = ProjectionDecoderFactory.INSTANCE;
        Qualifier dashTimeDelegateScope = $receiver.getRootScope();
        Options dashTimeDelegateOptions = $receiver.makeOptions(false, false);
        List dashTimeDelegateSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // Kind.Factory makes every DashTimeDelegate lookup call ProjectionDecoderFactory again
        // instead of reusing a cached result: two gets mean two provider calls. Its options are
        // still built with makeOptions(false, false), exactly like the Single blocks.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(dashTimeDelegateScope, Reflection.getOrCreateKotlinClass(DashTimeDelegate.class), null, projectionDecoderFactory, Kind.Factory, dashTimeDelegateSecondaryTypes, dashTimeDelegateOptions, new Properties()));
        PlayerSettingsFactory playerSettingsFactory = PlayerSettingsFactory.INSTANCE;
        Qualifier playerSettingsScope = $receiver.getRootScope();
        Options playerSettingsOptions = $receiver.makeOptions(false, false);
        List playerSettingsSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // PlayerSettings is keyed separately from PlayerConfig and has its own provider, so the
        // two resolve independently of each other.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(playerSettingsScope, Reflection.getOrCreateKotlinClass(PlayerSettings.class), null, playerSettingsFactory, Kind.Single, playerSettingsSecondaryTypes, playerSettingsOptions, new Properties()));
        NetworkSourceFactory networkSourceFactory = NetworkSourceFactory.INSTANCE;
        Qualifier mediaSourceFactoryScope = $receiver.getRootScope();
        Options mediaSourceFactoryOptions = $receiver.makeOptions(false, false);
        List mediaSourceFactorySecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // MediaSourceFactory is supplied by NetworkSourceFactory; MediaSourceFactoryFactory,
        // further down, is registered only under AdPlayerController and never answers this key.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(mediaSourceFactoryScope, Reflection.getOrCreateKotlinClass(MediaSourceFactory.class), null, networkSourceFactory, Kind.Single, mediaSourceFactorySecondaryTypes, mediaSourceFactoryOptions, new Properties()));
        LicenseStateDefinition licenseStateDefinition = LicenseStateDefinition.instance;
        Qualifier offlineRegistryScope = $receiver.getRootScope();
        Options offlineRegistryOptions = $receiver.makeOptions(false, false);
        List offlineRegistrySecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // OfflineRegistry is supplied by LicenseStateDefinition and shared as a Single within the
        // container.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(offlineRegistryScope, Reflection.getOrCreateKotlinClass(OfflineRegistry.class), null, licenseStateDefinition, Kind.Single, offlineRegistrySecondaryTypes, offlineRegistryOptions, new Properties()));
        PlaybackSessionDefinition playbackSessionDefinition = PlaybackSessionDefinition.instance;
        Qualifier timeServiceScope = $receiver.getRootScope();
        Options timeServiceOptions = $receiver.makeOptions(false, false);
        List timeServiceSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // TimeService is supplied by PlaybackSessionDefinition and shared as a Single within the
        // container.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(timeServiceScope, Reflection.getOrCreateKotlinClass(TimeService.class), null, playbackSessionDefinition, Kind.Single, timeServiceSecondaryTypes, timeServiceOptions, new Properties()));
        AnalyticsReporterDefinition analyticsReporterDefinition = AnalyticsReporterDefinition.instance;
        Qualifier analyticsReporterScope = $receiver.getRootScope();
        Options analyticsReporterOptions = $receiver.makeOptions(false, false);
        List analyticsReporterSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // AnalyticsReporter comes from AnalyticsReporterDefinition, one of the few blocks whose
        // provider name matches the class it is keyed under.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(analyticsReporterScope, Reflection.getOrCreateKotlinClass(AnalyticsReporter.class), null, analyticsReporterDefinition, Kind.Single, analyticsReporterSecondaryTypes, analyticsReporterOptions, new Properties()));
        LicenseCacheDefinition licenseCacheDefinition = LicenseCacheDefinition.instance;
        Qualifier eventSourceMarkerScope = $receiver.getRootScope();
        Options eventSourceMarkerOptions = $receiver.makeOptions(false, false);
        List eventSourceMarkerSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // EventSourceMarker is supplied by LicenseCacheDefinition and shared as a Single within
        // the container.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(eventSourceMarkerScope, Reflection.getOrCreateKotlinClass(EventSourceMarker.class), null, licenseCacheDefinition, Kind.Single, eventSourceMarkerSecondaryTypes, eventSourceMarkerOptions, new Properties()));
        AdaptationControllerDefinition adaptationControllerDefinition = AdaptationControllerDefinition.instance;
        Qualifier remotePlayerScope = $receiver.getRootScope();
        Options remotePlayerOptions = $receiver.makeOptions(false, false);
        List remotePlayerSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // RemotePlayer is registered with a null qualifier, not under CastNamespace.Remote, so a
        // lookup that passes that qualifier does not match this entry;
        // AdaptationControllerDefinition supplies it.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(remotePlayerScope, Reflection.getOrCreateKotlinClass(RemotePlayer.class), null, adaptationControllerDefinition, Kind.Single, remotePlayerSecondaryTypes, remotePlayerOptions, new Properties()));
        PlaylistHolderDefinition playlistHolderDefinition = PlaylistHolderDefinition.instance;
        Qualifier playlistSchedulerScope = $receiver.getRootScope();
        Options playlistSchedulerOptions = $receiver.makeOptions(false, false);
        List playlistSchedulerSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // PlaylistScheduler is a Factory: each lookup calls PlaylistHolderDefinition again, so
        // holders get no shared cached result through this entry.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(playlistSchedulerScope, Reflection.getOrCreateKotlinClass(PlaylistScheduler.class), null, playlistHolderDefinition, Kind.Factory, playlistSchedulerSecondaryTypes, playlistSchedulerOptions, new Properties()));
        MetadataDispatcherDefinition metadataDispatcherDefinition = MetadataDispatcherDefinition.instance;
        Qualifier metadataSinkScope = $receiver.getRootScope();
        Options metadataSinkOptions = $receiver.makeOptions(false, false);
        List metadataSinkSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // MetadataSink is supplied by MetadataDispatcherDefinition and shared as a Single within
        // the container.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(metadataSinkScope, Reflection.getOrCreateKotlinClass(MetadataSink.class), null, metadataDispatcherDefinition, Kind.Single, metadataSinkSecondaryTypes, metadataSinkOptions, new Properties()));
        // TrackSelectorDefinition is unrelated to the TrackSelection.Factory and
        // BitmovinTrackSelector keys above; its output is bound nowhere else.
        TrackSelectorDefinition trackSelectorDefinition = TrackSelectorDefinition.instance;
        Qualifier subtitleControllerScope = $receiver.getRootScope();
        Options subtitleControllerOptions = $receiver.makeOptions(false, false);
        List subtitleControllerSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // SubtitleController is supplied by TrackSelectorDefinition. SubtitleService in
        // the next block has its own key and provider, so the two are never the same object.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(subtitleControllerScope, Reflection.getOrCreateKotlinClass(SubtitleController.class), null, trackSelectorDefinition, Kind.Single, subtitleControllerSecondaryTypes, subtitleControllerOptions, new Properties()));
        // ScreenSizedRendererFactory differs from SubtitleRendererFactory further down, which is
        // bound only to DrmEventSink.
        ScreenSizedRendererFactory screenSizedRendererFactory = ScreenSizedRendererFactory.INSTANCE;
        Qualifier sourceSubtitleControllerScope = $receiver.getRootScope();
        Options sourceSubtitleControllerOptions = $receiver.makeOptions(false, false);
        List sourceSubtitleControllerSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // SubtitleService is supplied by ScreenSizedRendererFactory.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(sourceSubtitleControllerScope, Reflection.getOrCreateKotlinClass(SubtitleService.class), null, screenSizedRendererFactory, Kind.Single, sourceSubtitleControllerSecondaryTypes, sourceSubtitleControllerOptions, new Properties()));
        SessionComponentFactory sessionComponentFactory = SessionComponentFactory.INSTANCE;
        Qualifier audioProviderScope = $receiver.getRootScope();
        Options audioProviderOptions = $receiver.makeOptions(false, false);
        List audioProviderSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // AudioProvider is supplied by SessionComponentFactory and shared as a Single within the
        // container.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(audioProviderScope, Reflection.getOrCreateKotlinClass(AudioProvider.class), null, sessionComponentFactory, Kind.Single, audioProviderSecondaryTypes, audioProviderOptions, new Properties()));
        PlaybackControllerFactory playbackControllerFactory = PlaybackControllerFactory.INSTANCE;
        Qualifier playbackControllerScope = $receiver.getRootScope();
        Options playbackControllerOptions = $receiver.makeOptions(false, false);
        List playbackControllerSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // PlaybackController is supplied by PlaybackControllerFactory and shared as a Single
        // within the container.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(playbackControllerScope, Reflection.getOrCreateKotlinClass(PlaybackController.class), null, playbackControllerFactory, Kind.Single, playbackControllerSecondaryTypes, playbackControllerOptions, new Properties()));
        RegisteredDownloadFactory registeredDownloadFactory = RegisteredDownloadFactory.INSTANCE;
        Qualifier bufferControllerScope = $receiver.getRootScope();
        Options bufferControllerOptions = $receiver.makeOptions(false, false);
        List bufferControllerSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // BufferController, BufferApi and BufferConfig are three distinct keys with three
        // different providers; this one comes from RegisteredDownloadFactory.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(bufferControllerScope, Reflection.getOrCreateKotlinClass(BufferController.class), null, registeredDownloadFactory, Kind.Single, bufferControllerSecondaryTypes, bufferControllerOptions, new Properties()));
        // The key in this block is WebVttThumbnailParser from the offline.thumbnail package;
        // OfflineRegistry has its own entry above with another provider.
        OfflineStorageFactory offlineStorageFactory = OfflineStorageFactory.INSTANCE;
        Qualifier offlineContentManagerScope = $receiver.getRootScope();
        Options offlineContentManagerOptions = $receiver.makeOptions(false, false);
        List offlineContentManagerSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // WebVttThumbnailParser is supplied by OfflineStorageFactory.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(offlineContentManagerScope, Reflection.getOrCreateKotlinClass(WebVttThumbnailParser.class), null, offlineStorageFactory, Kind.Single, offlineContentManagerSecondaryTypes, offlineContentManagerOptions, new Properties()));
        PlaybackEngineFactory playbackEngineFactory = PlaybackEngineFactory.INSTANCE;
        Qualifier castContextProviderScope = $receiver.getRootScope();
        Options castContextProviderOptions = $receiver.makeOptions(false, false);
        List castContextProviderSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // CastContextProvider, imported from the thumbnail package, is supplied by
        // PlaybackEngineFactory and shared as a Single.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(castContextProviderScope, Reflection.getOrCreateKotlinClass(CastContextProvider.class), null, playbackEngineFactory, Kind.Single, castContextProviderSecondaryTypes, castContextProviderOptions, new Properties()));
        AssetStoreFactory assetStoreFactory = AssetStoreFactory.INSTANCE;
        Qualifier playbackStateStoreScope = $receiver.getRootScope();
        Options playbackStateStoreOptions = $receiver.makeOptions(false, false);
        List playbackStateStoreSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // PlaybackStateStore is supplied by AssetStoreFactory and shared as a Single within the
        // container.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(playbackStateStoreScope, Reflection.getOrCreateKotlinClass(PlaybackStateStore.class), null, assetStoreFactory, Kind.Single, playbackStateStoreSecondaryTypes, playbackStateStoreOptions, new Properties()));
        ProjectionSourceFactory projectionSourceFactory = ProjectionSourceFactory.INSTANCE;
        Qualifier projectionSourceScope = $receiver.getRootScope();
        Options projectionSourceOptions = $receiver.makeOptions(false, false);
        List projectionSourceSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // ProjectionSource is supplied by ProjectionSourceFactory, while ProjectionDecoderFactory
        // above is bound only to DashTimeDelegate.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(projectionSourceScope, Reflection.getOrCreateKotlinClass(ProjectionSource.class), null, projectionSourceFactory, Kind.Single, projectionSourceSecondaryTypes, projectionSourceOptions, new Properties()));
        OrientationSensorFactory orientationSensorFactory = OrientationSensorFactory.INSTANCE;
        Qualifier orientationSensorScope = $receiver.getRootScope();
        Options orientationSensorOptions = $receiver.makeOptions(false, false);
        List orientationSensorSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // OrientationSensor is a Single, so every consumer in the container gets the same object
        // from OrientationSensorFactory.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(orientationSensorScope, Reflection.getOrCreateKotlinClass(OrientationSensor.class), null, orientationSensorFactory, Kind.Single, orientationSensorSecondaryTypes, orientationSensorOptions, new Properties()));
        VrComponentFactory vrComponentFactory = VrComponentFactory.INSTANCE;
        Qualifier vrComponentScope = $receiver.getRootScope();
        Options vrComponentOptions = $receiver.makeOptions(false, false);
        List vrComponentSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // VrComponent is supplied by VrComponentFactory and cached as a Single after its first
        // creation.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(vrComponentScope, Reflection.getOrCreateKotlinClass(VrComponent.class), null, vrComponentFactory, Kind.Single, vrComponentSecondaryTypes, vrComponentOptions, new Properties()));
        MediaSourceProviderFactory mediaSourceProviderFactory = MediaSourceProviderFactory.INSTANCE;
        Qualifier adPlaybackEventSenderScope = $receiver.getRootScope();
        Options adPlaybackEventSenderOptions = $receiver.makeOptions(false, false);
        List adPlaybackEventSenderSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // AdPlaybackEventSender is supplied by MediaSourceProviderFactory; its key class comes
        // from the advertising package.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(adPlaybackEventSenderScope, Reflection.getOrCreateKotlinClass(AdPlaybackEventSender.class), null, mediaSourceProviderFactory, Kind.Single, adPlaybackEventSenderSecondaryTypes, adPlaybackEventSenderOptions, new Properties()));
        MediaSourceFactoryFactory mediaSourceFactoryFactory = MediaSourceFactoryFactory.INSTANCE;
        Qualifier adPlayerControllerScope = $receiver.getRootScope();
        Options adPlayerControllerOptions = $receiver.makeOptions(false, false);
        List adPlayerControllerSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // AdPlayerController is supplied by MediaSourceFactoryFactory; like AdPlaybackEventSender
        // above, it is a Single.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(adPlayerControllerScope, Reflection.getOrCreateKotlinClass(AdPlayerController.class), null, mediaSourceFactoryFactory, Kind.Single, adPlayerControllerSecondaryTypes, adPlayerControllerOptions, new Properties()));
        SubtitleRendererFactory subtitleRendererFactory = SubtitleRendererFactory.INSTANCE;
        Qualifier drmEventSinkScope = $receiver.getRootScope();
        Options drmEventSinkOptions = $receiver.makeOptions(false, false);
        List drmEventSinkSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // DrmEventSink is supplied by SubtitleRendererFactory and shared as a Single within the
        // container.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(drmEventSinkScope, Reflection.getOrCreateKotlinClass(DrmEventSink.class), null, subtitleRendererFactory, Kind.Single, drmEventSinkSecondaryTypes, drmEventSinkOptions, new Properties()));
        DefaultLoggerFactory defaultLoggerFactory = DefaultLoggerFactory.INSTANCE;
        Qualifier loggerScope = $receiver.getRootScope();
        Options loggerOptions = $receiver.makeOptions(false, false);
        List loggerSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // Logger is a Single from DefaultLoggerFactory, so all consumers in the container log
        // through one instance.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(loggerScope, Reflection.getOrCreateKotlinClass(Logger.class), null, defaultLoggerFactory, Kind.Single, loggerSecondaryTypes, loggerOptions, new Properties()));
        TimerFactory timerFactory = TimerFactory.INSTANCE;
        Qualifier timerScope = $receiver.getRootScope();
        Options timerOptions = $receiver.makeOptions(false, false);
        List timerSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // java.util.Timer is a Factory entry: every lookup calls TimerFactory again rather than
        // returning a cached Timer.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(timerScope, Reflection.getOrCreateKotlinClass(Timer.class), null, timerFactory, Kind.Factory, timerSecondaryTypes, timerOptions, new Properties()));
        ImpressionTrackerDefinition impressionTrackerDefinition = ImpressionTrackerDefinition.instance;
        Qualifier impressionTrackerScope = $receiver.getRootScope();
        Options impressionTrackerOptions = $receiver.makeOptions(false, false);
        List impressionTrackerSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // ImpressionTracker is a Factory entry, so each lookup calls ImpressionTrackerDefinition
        // afresh instead of reusing an earlier result.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(impressionTrackerScope, Reflection.getOrCreateKotlinClass(ImpressionTracker.class), null, impressionTrackerDefinition, Kind.Factory, impressionTrackerSecondaryTypes, impressionTrackerOptions, new Properties()));
        // PlayerConfigDefinition is bound only under LicenseConfig; the PlayerConfig key belongs
        // to PlayerDefinition above.
        PlayerConfigDefinition playerConfigDefinition = PlayerConfigDefinition.instance;
        Qualifier playerConfigProviderScope = $receiver.getRootScope();
        Options playerConfigProviderOptions = $receiver.makeOptions(false, false);
        List playerConfigProviderSecondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        // LicenseConfig is a Factory entry: a new provider is built on every resolution,
        // unlike the Single PlayerConfig above.
        ModuleKt.addDefinition($receiver.getDefinitions(), new BeanDefinition<>(playerConfigProviderScope, Reflection.getOrCreateKotlinClass(LicenseConfig.class), null, playerConfigDefinition, Kind.Factory, playerConfigProviderSecondaryTypes, playerConfigProviderOptions, new Properties()));
    }
}
