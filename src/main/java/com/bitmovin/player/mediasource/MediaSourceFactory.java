/*
 * Builds ExoPlayer media sources from player source items. createMediaSource first builds a
 * DataSourceFactoryHolder of HTTP data-source chains. It then picks a per-format factory
 * (progressive, Smooth Streaming, DASH or HLS) from the item's type and gives it a DRM session
 * manager and offline stream keys. It creates the main source and merges it with side-loaded text
 * subtitle sources. Each builder reads the current PlayerConfiguration from the config service,
 * and DRM managers that keep sessions alive are shared across calls through
 * drmSessionManagerCache.
 */
package com.bitmovin.player.mediasource;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.VisibleForTesting;

import com.bitmovin.player.MediaDrmProvider;
import com.bitmovin.player.CachedDrmSessionManager;
import com.bitmovin.player.PlayerSettings;
import com.bitmovin.player.R;
import com.bitmovin.player.config.PlayerConfiguration;
import com.bitmovin.player.config.TweaksConfiguration;
import com.bitmovin.player.config.drm.ClearKeyConfiguration;
import com.bitmovin.player.config.drm.DRMConfiguration;
import com.bitmovin.player.config.drm.WidevineConfiguration;
import com.bitmovin.player.config.live.LiveConfiguration;
import com.bitmovin.player.config.media.MediaSourceType;
import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.config.network.HttpRequestType;
import com.bitmovin.player.config.track.SubtitleTrack;
import com.bitmovin.player.config.track.TrackType;
import com.bitmovin.player.playback.SubtitleMediaSource;
import com.bitmovin.player.drm.ClearKeyDrmCallback;
import com.bitmovin.player.drm.DrmSessionErrorListener;
import com.bitmovin.player.http.ContextDataSourceFactory;
import com.bitmovin.player.http.FallbackHttpDataSourceFactory;
import com.bitmovin.player.http.PreprocessingHttpDataSourceFactory;
import com.bitmovin.player.http.SlidingBandwidthMeter;
import com.bitmovin.player.http.StatsHttpDataSource;
import com.bitmovin.player.http.StatsHttpDataSourceFactory;
import com.bitmovin.player.source.dash.BitmovinDashChunkSource;
import com.bitmovin.player.dash.manifest.BitmovinDashParser;
import com.bitmovin.player.exoplayer.mediasource.dash.DashChunkSourceManager.DashChunkSourceManagerFactory;
import com.bitmovin.player.exoplayer.mediasource.dash.media.DashTimeDelegate;
import com.bitmovin.player.hls.source.CustomHlsExtractorFactory;
import com.bitmovin.player.hls.source.CustomHlsMediaSource;
import com.bitmovin.player.hls.source.RequestTypeDataSourceFactory;
import com.bitmovin.player.exoplayer.mediasource.hls.playlist.BitmovinHlsPlaylistTracker;
import com.bitmovin.player.offline.OfflineSourceItem;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.service.deficiency.DeficiencyService;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.util.SdkVersion;
import com.bitmovin.player.util.helpers.DrmHelper;
import com.bitmovin.player.util.helpers.Util;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.source.p0;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.cache.Cache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Creates {@link MediaSource} objects from {@link SourceItem} instances.
 *
 * @property context         The context.
 * @property configService   The service responsible for providing the {@link com.bitmovin.player.config.PlayerConfiguration}.
 * @property deficiencyService The {@link DeficiencyService}, used for error reporting.
 * @property eventEmitter    The {@link EventEmitter}, used for metrics/statistics.
 */
public class MediaSourceFactory {
  private final Context context;
  private final EventEmitter eventEmitter;
  private final ConfigService configService;
  private final DeficiencyService deficiencyService;
  /**
   * Handed only to low-latency DASH factories. Standard DASH and the other formats do not receive
   * it.
   */
  private final DashTimeDelegate dashTimeDelegate;
  /**
   * Used purely as a store of session managers keyed by DRM configuration, through
   * getCachedSessionManager and cacheSessionManager.
   */
  private final PlayerSettings drmSessionManagerCache;
  /**
   * DRM session error events of every created source are delivered on this handler.
   */
  private final Handler mainHandler;

  public MediaSourceFactory(Context context, EventEmitter eventEmitter, ConfigService configService, DeficiencyService deficiencyService, DashTimeDelegate bitmovinDashMediaSourceTimeDelegate, PlayerSettings drmSessionManagerCache, Handler mainHandler) {
    this.context = context;
    this.eventEmitter = eventEmitter;
    this.configService = configService;
    this.deficiencyService = deficiencyService;
    this.dashTimeDelegate = bitmovinDashMediaSourceTimeDelegate;
    this.drmSessionManagerCache = drmSessionManagerCache;
    this.mainHandler = mainHandler;
  }

  /**
   * Queries the config service on every call instead of caching, so each source built sees the
   * configuration current at that moment.
   */
  private PlayerConfiguration getConfiguration() {
    return configService.getPlayerConfiguration();
  }

  /**
   * The data factory is wrapped in RequestTypeDataSourceFactory for segment loading. The playlist
   * tracker is built lazily by the HLS factory and reads the manifest and variant factories from
   * the same bundle.
   */
  private HlsMediaSource.Factory createHlsFactory(final DataSourceFactoryHolder bundle, final CompositeLoaderFactory compositeLoaderFactory) throws UnsupportedDrmException {
    HlsMediaSource.Factory hlsMediaSourceFactory = new CustomHlsMediaSource.CustomHlsMediaSourceFactory(new RequestTypeDataSourceFactory(bundle.getDataDataSourceFactory()));
    TweaksConfiguration tweaksConfiguration = this.configService.getPlayerConfiguration().getTweaksConfiguration();
    // Defaults to false when no tweaks are configured. This flag only selects the extractor
    // factory's fallback behaviour and does not change the playlist or data paths.
    boolean applyMinSampleTimeHack=false;
    if(tweaksConfiguration!=null) {
      applyMinSampleTimeHack=tweaksConfiguration.getUseFiletypeExtractorFallbackForHls();
    }

    HlsMediaSource.Factory factory = hlsMediaSourceFactory.setExtractorFactory(this.createExtractorFactory(applyMinSampleTimeHack)).setCompositeSequenceableLoaderFactory(compositeLoaderFactory).setPlaylistTrackerFactory(new HlsPlaylistTracker.Factory() {
      @Override
      public final HlsPlaylistTracker createTracker(HlsDataSourceFactory hlsDataSourceFactory, LoadErrorHandlingPolicy loadErrorHandlingPolicy, HlsPlaylistParserFactory playlistParserFactory) {
        // The tracker loads the master playlist through the manifest chain and media playlists
        // through the variant chain. This separates their request types for preprocessing and
        // statistics.
        DataSource.Factory manifestDataSourceFactory = bundle.getManifestDataSourceFactory();
        DefaultHlsDataSourceFactory manifestFactory = new DefaultHlsDataSourceFactory(manifestDataSourceFactory);
        // Only created for HLS sources
        DataSource.Factory variantDataSourceFactory = bundle.getVariantDataSourceFactory();
        DefaultHlsDataSourceFactory variantFactory = new DefaultHlsDataSourceFactory(variantDataSourceFactory);
        return new BitmovinHlsPlaylistTracker(manifestFactory, variantFactory, loadErrorHandlingPolicy, playlistParserFactory);
      }
    });
    return factory;
  }

  /**
   * The caller's composite loader factory is set on the Smooth Streaming factory built from the
   * bundle. A live edge offset is applied only when it is zero or positive.
   */
  private SsMediaSource.Factory createSmoothFactory(final DataSourceFactoryHolder bundle, final CompositeLoaderFactory compositeLoaderFactory) throws UnsupportedDrmException {
    final SsMediaSource.Factory createBitmovinSsMediaSourceFactory = MediaSourceFactories.createSmoothFactory(bundle);
    final SsMediaSource.Factory factory = createBitmovinSsMediaSourceFactory.setCompositeSequenceableLoaderFactory(compositeLoaderFactory);

    final LiveConfiguration config = getConfiguration().getLiveConfiguration();
    if (config != null) {
      double liveEdgeOffset = config.getLiveEdgeOffset();
      // A negative offset leaves the factory's own default delay in place. For example, 3.0
      // seconds goes through Util.secondsToMillis before being set as the presentation delay.
      if (liveEdgeOffset >= 0) {
        factory.setLivePresentationDelayMs(Util.secondsToMillis(liveEdgeOffset));
      }
    }
    return factory;
  }

  public MediaSource createMediaSource(final SourceItem sourceItem, final SlidingBandwidthMeter bandwidthMeter, final CompositeLoaderFactory compositeSequenceableLoaderFactory) throws IOException, IllegalArgumentException, UnsupportedDrmException {
    // The bundle is built before the type is checked. As a result, the bandwidth estimator is
    // configured even when the item is then rejected for having no type.
    final DataSourceFactoryHolder dataSourceBundle = this.createDataSourceBundle(sourceItem, bandwidthMeter);

    if (sourceItem.getType() == null) {
      throw new IllegalArgumentException("Media source type must not be null");
    }


    MediaSourceType mediaSourceType = sourceItem.getType();
    com.google.android.exoplayer2.source.MediaSourceFactory mediaSourceFactory;
    switch (mediaSourceType) {
      case PROGRESSIVE:
        mediaSourceFactory = createProgressiveFactory(dataSourceBundle);
        break;
      case SMOOTH:
        mediaSourceFactory = createSmoothFactory(dataSourceBundle, compositeSequenceableLoaderFactory);
        break;
      case DASH:
        mediaSourceFactory = createDashFactory(dataSourceBundle,compositeSequenceableLoaderFactory);
        break;
      case HLS:
        mediaSourceFactory = createHlsFactory(dataSourceBundle,compositeSequenceableLoaderFactory);
        break;
      default:
        throw new IllegalArgumentException("Media source type must not be null");
    }

    // The DRM session manager must be set before createMediaSource, or the created source will not
    // use it. Below SDK 18 the resolver throws when the item has DRM configurations.
    mediaSourceFactory.setDrmSessionManager(this.resolveDrmSessionManager(sourceItem));
    // An offline item restricted to offline playback keeps only its downloaded streams.
    mediaSourceFactory.setStreamKeys(Util.getOfflineStreamKeys(sourceItem));

    // The source item is converted to a MediaItem. Format-specific settings come only from the
    // factory configured above.
    final MediaSource mediaSource = mediaSourceFactory.createMediaSource(MediaSourceFactories.toMediaItem(sourceItem));

    // Registered after creation so that DRM session errors are reported to the deficiency service
    // for this source.
    mediaSource.addDrmEventListener(mainHandler, new DrmSessionErrorListener(deficiencyService));

    // Subtitle sources use the data chain, not the manifest chain. With no usable text tracks, the
    // list is empty and only the main source is merged.
    return MediaSourceFactories.mergeMediaSources(mediaSource,
            this.createSubtitleSources(sourceItem, dataSourceBundle.getDataDataSourceFactory()));
  }

  /**
   * Chooses between a shared cached manager, a fresh per-source manager and the DUMMY manager,
   * based on the item's DRM configurations.
   */
  private DrmSessionManager resolveDrmSessionManager(SourceItem sourceItem) throws UnsupportedDrmException {
    // Below SDK 18, items without DRM configurations still pass and fall through to DUMMY. Only
    // items that carry DRM are refused.
    if (SdkVersion.getSdkVersion() < 18 && !sourceItem.getDrmConfigurations().isEmpty()) {
      throw new UnsupportedDrmException(1);
    }


    List drmConfigurations = sourceItem.getDrmConfigurations();
    boolean keepDrmSessionsAlive = false;
    // Any one configuration requesting keep-alive is enough to enable caching. For example, with
    // configurations [A without keep-alive, B with keep-alive], the loop stops at B and sets the
    // flag.
    Iterator iter = drmConfigurations.iterator();
    while (iter.hasNext()) {
      if (((DRMConfiguration)iter.next()).shouldKeepDrmSessionsAlive()) {
        keepDrmSessionsAlive = true;
        break;
      }
    }

    DrmSessionManager sessionManager;
    if (keepDrmSessionsAlive) {
        List<DRMConfiguration> drmConfigurationList = sourceItem.getDrmConfigurations();
        // The cache key is always the first configuration, even when a later one set the
        // keep-alive flag. In the example above, the manager is stored under A.
        DRMConfiguration drmConfig = CollectionsKt.first(drmConfigurationList);
        final PlayerSettings drmSessionManagerCache = this.drmSessionManagerCache;
        final DrmSessionManager sessionManagerCached = drmSessionManagerCache.getCachedSessionManager(drmConfig);
        if (sessionManagerCached == null) {
            // On a cache miss, the new manager is wrapped, stored and returned immediately. Later
            // items with an equal first configuration then reuse the same instance.
            final CachedDrmSessionManager cachedDrmSessionManager = new CachedDrmSessionManager(this.createDefaultDrmSessionManager(sourceItem));
            drmSessionManagerCache.cacheSessionManager(drmConfig, cachedDrmSessionManager);
            return cachedDrmSessionManager;
        }
        sessionManager = sessionManagerCached;
    } else if (sourceItem.getDrmConfigurations().size() > 0) {
      // Without keep-alive, every call builds a new manager, so sessions are not shared between
      // sources.
      sessionManager =  createDefaultDrmSessionManager(sourceItem);

    } else {
      // No DRM configurations means no protected content is expected. DUMMY is supplied so the
      // factory still has a manager.
      sessionManager =  DrmSessionManager.DUMMY;
    }
    return sessionManager;
  }

  /**
   * Builds the DASH factory in one of two modes, depending on whether a low-latency configuration
   * exists. The tweak interval, when present, overrides the target buffer in both modes.
   */
  private DashMediaSource.Factory createDashFactory(DataSourceFactoryHolder bundle, CompositeLoaderFactory compositeSequenceableLoaderFactory) throws UnsupportedDrmException {
    DashChunkSourceManagerFactory dashMediaSourceFactory;
    Integer num2;

    Integer num1 = null;
    TweaksConfiguration tweaksConfiguration = getConfiguration().getTweaksConfiguration();
    if (tweaksConfiguration != null) {
      Number dynamicDashWindowUpdateInterval = tweaksConfiguration.getLocalDynamicDashWindowUpdateInterval();
      if (dynamicDashWindowUpdateInterval != null) {
        // Zero is accepted and negative values are ignored. For example, an interval of -1 leaves
        // num1 null, so the defaults below apply.
        if (!(dynamicDashWindowUpdateInterval.doubleValue() < 0)) {
          num1 = MediaSourceFactories.convertSecondsToMillis(dynamicDashWindowUpdateInterval.doubleValue());
        }
      }
    }

    LiveConfiguration liveConfiguration = getConfiguration().getLiveConfiguration();
    // A low-latency configuration selects the low-latency branch even when the live edge offset is
    // set. In that case the offset is never applied.
    if ((liveConfiguration != null ? liveConfiguration.getLowLatencyConfiguration() : null) != null) {
      dashMediaSourceFactory = MediaSourceFactories.createDashFactory(bundle, new BitmovinDashChunkSource.DashChunkSourceFactory(bundle.getDataDataSourceFactory(), 0,false,6,null));
      if (num1 == null) {
        // Low-latency default target buffer is 100 ms when no tweak interval was given.
        num1=100;
      }

      // Presentation delay is forced to zero here, and setLowLatencyEnabled is passed false in
      // this branch.
      dashMediaSourceFactory.setLivePresentationDelayMs(0L, true);
      dashMediaSourceFactory.setLowLatencyEnabled(false);
      dashMediaSourceFactory.setTargetBufferMs(num1);
      dashMediaSourceFactory.setTimeDelegate(this.dashTimeDelegate);
    } else {
      dashMediaSourceFactory = MediaSourceFactories.createDashFactory(bundle, new BitmovinDashChunkSource.DashChunkSourceFactory(bundle.getDataDataSourceFactory(), 0,false,2,null));
      LiveConfiguration config = getConfiguration().getLiveConfiguration();
      if (config != null) {
        double liveEdgeOffset = config.getLiveEdgeOffset();
        // Same rule as Smooth Streaming: only a non-negative live edge offset is applied,
        // converted from seconds to milliseconds.
        if (liveEdgeOffset >= 0) {
          dashMediaSourceFactory.setLivePresentationDelayMs(Util.secondsToMillis(liveEdgeOffset), true);
        }
      }
      if (num1 != null) {
        num2 = num1.intValue();
      } else {
        // Standard DASH falls back to a 5000 ms target buffer. For example, no tweaks gives 5000,
        // while a tweak interval that converts to 2000 gives 2000.
        num2 = 5000;

      }

      dashMediaSourceFactory.setTargetBufferMs(num2);
    }

    // The manifest parser and composite loader factory are set last and apply to both branches.
    DashMediaSource.Factory factory2 = dashMediaSourceFactory.setManifestParser(new BitmovinDashParser()).setCompositeSequenceableLoaderFactory(compositeSequenceableLoaderFactory);
    return factory2;
  }

  /**
   * Exposed for tests so the extractor factory handed to the HLS factory can be replaced or
   * inspected.
   */
  @VisibleForTesting
  public CustomHlsExtractorFactory createExtractorFactory(boolean workaroundMinSampleTimeHack) {
    return new CustomHlsExtractorFactory(4, workaroundMinSampleTimeHack);
  }

  private ProgressiveMediaSource.Factory createProgressiveFactory(DataSourceFactoryHolder bundle) throws UnsupportedDrmException {
    // Progressive sources load media through the data chain of the bundle. No DRM, live or buffer
    // settings are applied here.
    return new BitmovinProgressiveMediaSource.ProgressiveMediaSourceFactory(bundle.getDataDataSourceFactory());
  }

  /**
   * Builds one source for each text track with a non-empty URL. Tracks of other types or without a
   * URL are skipped silently.
   */
  private List<p0> createSubtitleSources(SourceItem sourceItem, DataSource.Factory dataSourceFactory) {
     final List<SubtitleTrack> subtitleTracks = sourceItem.getSubtitleTracks();
     final ArrayList<p0> destination = new ArrayList<>();
     for (SubtitleTrack t : subtitleTracks) {
       p0 subtitleSource = null;
       if (t.getType() == TrackType.TEXT) {
         String url = t.getUrl();
         if (url != null && !url.isEmpty()) {
           final Format subFormat = this.createSubtitleFormat(t);
           // A track whose MIME type cannot be resolved is reported with code 5002 and its URL,
           // then skipped. The other tracks are still added.
           if (subFormat == null) {
             String url1 = t.getUrl();
             this.deficiencyService.report(5002, new String[]{url1});
           } else {
             SubtitleMediaSource.Factory dataSource = new SubtitleMediaSource.Factory(dataSourceFactory);
             // The subtitle source is created with an unset duration.
             long C=com.google.android.exoplayer2.C.TIME_UNSET;
             subtitleSource =  dataSource.createMediaSource(Uri.parse(t.getUrl()), subFormat, C);
           }
         }
       }
       if (subtitleSource != null) {
         destination.add(subtitleSource);
       }
     }
     return destination;
  }

  private Format createSubtitleFormat(SubtitleTrack subtitleTrack) {

    // An explicitly set MIME type wins. Otherwise Util.getSubtitleMimeType derives it from the
    // URL, and a null from both means no format and no source.
    final String mimeType = subtitleTrack.getMimeType();

    final String subtitleMimeType = mimeType != null ? mimeType : Util.getSubtitleMimeType(subtitleTrack.getUrl());
    return subtitleMimeType != null
            ? Format.createTextSampleFormat(subtitleTrack.getId(), subtitleMimeType, subtitleTrack.isDefault() ? 1 : 4, subtitleTrack.getLanguage())
            : null;
  }

  /**
   * Builds the data-source chains for an item. All chains share one fallback HTTP factory and
   * bandwidth meter, and each chain is wrapped for request-type preprocessing and download
   * statistics.
   */
  @VisibleForTesting
  public final DataSourceFactoryHolder createDataSourceBundle(SourceItem sourceItem, SlidingBandwidthMeter bandwidthMeter) {
    // Runs first so the meter is configured from the current configuration before any chain that
    // uses it is created.
    MediaSourceFactories.configureBandwidthEstimator(bandwidthMeter, getConfiguration());

    String userAgent = com.bitmovin.player.util.helpers.Util.getUserAgent(this.context, this.context.getString(R.string.app_name));
    FallbackHttpDataSourceFactory fallbackDataSourceFactory = new FallbackHttpDataSourceFactory(userAgent, bandwidthMeter, 8000, 8000, false,true);

    PreprocessingHttpDataSourceFactory preprocessingHttpDataSourceFactory = new PreprocessingHttpDataSourceFactory(MediaSourceFactories.getRequestType(sourceItem), fallbackDataSourceFactory, getConfiguration() != null ? getConfiguration().getNetworkConfiguration() : null);
    // The manifest chain is tagged with the request type derived from the item. Manifests and
    // progressive files are loaded through it.
    ContextDataSourceFactory manifestProgressiveDataSourceFactory = new ContextDataSourceFactory(this.context, bandwidthMeter, createHttpDataSourceFactory(MediaSourceFactories.getRequestType(sourceItem), preprocessingHttpDataSourceFactory, MediaSourceFactories.createDownloadListener(eventEmitter)));

    // The data chain is tagged UNKNOWN. It carries segments, subtitles and progressive media
    // loaded through the data factory.
    preprocessingHttpDataSourceFactory = new PreprocessingHttpDataSourceFactory(HttpRequestType.UNKNOWN, fallbackDataSourceFactory, getConfiguration().getNetworkConfiguration());
    ContextDataSourceFactory dataDataSourceFactory = new ContextDataSourceFactory(this.context, bandwidthMeter, createHttpDataSourceFactory(HttpRequestType.UNKNOWN, preprocessingHttpDataSourceFactory, MediaSourceFactories.createDownloadListener(eventEmitter)));


    preprocessingHttpDataSourceFactory = new PreprocessingHttpDataSourceFactory(HttpRequestType.MANIFEST_HLS_VARIANT, fallbackDataSourceFactory, getConfiguration().getNetworkConfiguration());
    ContextDataSourceFactory manifestDataSourceFactory =  null;
    // The HLS variant chain is created only for HLS items, so for the other formats the bundle's
    // variant factory stays null.
    if (sourceItem.getType() == MediaSourceType.HLS) {
      manifestDataSourceFactory = new ContextDataSourceFactory(this.context, bandwidthMeter, createHttpDataSourceFactory(HttpRequestType.MANIFEST_HLS_VARIANT, preprocessingHttpDataSourceFactory, MediaSourceFactories.createDownloadListener(eventEmitter)));
    }


    TweaksConfiguration tweaksConfiguration = getConfiguration().getTweaksConfiguration();
    DataSourceFactoryHolder bundle = new DataSourceFactoryHolder(manifestProgressiveDataSourceFactory, dataDataSourceFactory, manifestDataSourceFactory);
    Cache cache = null;
    if (tweaksConfiguration != null) {
       cache = tweaksConfiguration.getExoPlayerCache();
    }

    // Runs after all chains exist so the configured ExoPlayer cache or offline settings can be
    // applied to the finished bundle. With no tweaks the cache argument is null.
    MediaSourceFactories.applyCacheOrOffline(bundle, sourceItem, cache);
    return bundle;
  }

  /**
   * Test seam for the statistics layer. The listener receives download metrics that are forwarded
   * to the event emitter.
   */
  @VisibleForTesting
  public StatsHttpDataSourceFactory createHttpDataSourceFactory(HttpRequestType httpRequestType, HttpDataSource.Factory customizableDataSourceFactory, StatsHttpDataSource.StatsHttpDataSourceListener metricCallback) {
    return new StatsHttpDataSourceFactory(httpRequestType, customizableDataSourceFactory, metricCallback);
  }

  /**
   * Builds a DefaultDrmSessionManager from the item's first DRM configuration only. ClearKey and
   * Widevine get their own license callbacks, and any other configuration type throws an
   * unsupported-scheme exception.
   */
  private DefaultDrmSessionManager createDefaultDrmSessionManager(SourceItem sourceItem) throws UnsupportedDrmException {
    ArrayList drmConfigurations = sourceItem.getDrmConfigurations();
    if (SdkVersion.getSdkVersion() < 18) {
      throw new UnsupportedDrmException(1);
    }

    // Callers reach this only with a non-empty list. An empty list would fail at this index.
    DRMConfiguration drmConfiguration = (DRMConfiguration)drmConfigurations.get(0);
    MediaDrmCallback mediaDrmCallback;
    if (drmConfiguration instanceof ClearKeyConfiguration) {
      mediaDrmCallback =  new ClearKeyDrmCallback((ClearKeyConfiguration)drmConfiguration);

    } else if (drmConfiguration instanceof WidevineConfiguration) {
        String userAgent = com.bitmovin.player.util.helpers.Util.getUserAgent(this.context, this.context.getString(R.string.app_name));
        // The Widevine callback reuses the same user agent, download-statistics listener and
        // network configuration as the media chains.
        mediaDrmCallback = DrmHelper.createMediaDrmCallback(drmConfiguration, userAgent, MediaSourceFactories.createDownloadListener(eventEmitter), getConfiguration().getNetworkConfiguration());
    }

    else {
      throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
    }

    final DefaultDrmSessionManager.Builder drmSessionManagerBuilder = new DefaultDrmSessionManager.Builder();

    java.util.UUID uuid = drmConfiguration.getUuid();

    // The scheme UUID comes from the configuration, and the DRM provider is given the deficiency
    // service so it can report failures.
    drmSessionManagerBuilder.setUuidAndExoMediaDrmProvider(uuid, new MediaDrmProvider(deficiencyService, drmConfiguration));
    drmSessionManagerBuilder.c(true);
    DefaultDrmSessionManager defaultDrmSessionManager = drmSessionManagerBuilder.build(mediaDrmCallback);
    DefaultDrmSessionManager manager = defaultDrmSessionManager;
    // Offline items carrying a stored DRM id switch the manager's mode using that id. Items
    // without an id keep the builder's default mode.
    if (sourceItem instanceof OfflineSourceItem) {
      if (((OfflineSourceItem)sourceItem).getDrmId() != null) {
        manager.setMode(0, ((OfflineSourceItem)sourceItem).getDrmId());
      }
    }
    return manager;
  }
}
