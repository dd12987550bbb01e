/*
 * Runnable that manages the offline Widevine license for one OfflineContent and reports the
 * outcome to an optional listener. run calls downloadContent, which reads the persisted track
 * states and the stored license, then clears, releases or restores that license, or requests a new
 * one. A new request first resolves a DRM-bearing Format by source type: the DASH manifest, HLS
 * through an AssetDataFetcher with FormatFetcher, or the Smooth manifest. It then builds a key
 * request from that Format and stores the result in the LicenseHolder. Network reads go through an
 * HTTP data source, wrapped in the content's cache whenever a cache is passed.
 */
package com.bitmovin.player.offline.service.download;

import android.net.Uri;
import android.util.Pair;

import androidx.annotation.RequiresApi;

import com.bitmovin.player.config.drm.DRMConfiguration;
import com.bitmovin.player.config.drm.WidevineConfiguration;
import com.bitmovin.player.config.media.MediaSource;
import com.bitmovin.player.config.media.MediaSourceType;
import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.http.FallbackHttpDataSourceFactory;
import com.bitmovin.player.dash.manifest.BitmovinDashParser;
import com.bitmovin.player.offline.AssetDataFetcher;
import com.bitmovin.player.offline.OfflineContent;
import com.bitmovin.player.offline.OfflineContentUtils;
import com.bitmovin.player.offline.OfflineFlags;
import com.bitmovin.player.offline.download2.SimpleCacheProvider;
import com.bitmovin.player.offline.license.LicenseHolder;
import com.bitmovin.player.offline.license.LicenseHolderFactory;
import com.bitmovin.player.offline.serialization.Persistable;
import com.bitmovin.player.offline.serialization.TrackState;
import com.bitmovin.player.offline.serialization.TrackStateStore;
import com.bitmovin.player.offline.serialization.TrackStateStoreKt;
import com.bitmovin.player.util.CastContextHolder;
import com.bitmovin.player.util.MediaSourceBuilder;
import com.bitmovin.player.util.helpers.DrmHelper;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@RequiresApi(api = 18)
public final class DownloadTask implements Runnable {
    private final OfflineContent offlineContent;
    private final String userAgent;
    /**
     * When true and the persisted track-state list is empty, downloadContent clears the stored
     * license instead of requesting one.
     */
    private final boolean checkTracks;
    /**
     * Only the first key is used, to choose the track whose format drives the key request; a null
     * or empty list falls back to a default format chosen per source type.
     */
    private final List<StreamKey> streamKeys;
    /**
     * Optional; run reports nothing while it is unset, so it must be set before the task runs.
     */
    private DownloadListener listener;

    /**
     * Static accessor through which the local CacheInitializer reaches offlineContent.
     */
    public static final OfflineContent getOfflineContent(DownloadTask $this) {
        return $this.offlineContent;
    }

    /**
     * Parses the Smooth manifest at the source URL through the cache-aware data source; load and
     * parse failures reach the caller unwrapped.
     */
    private final SsManifest loadSmoothManifest(final SourceItem item, final Cache cache) {
        try {
            DataSource dataSource = this.createDataSource(cache);
            SsManifestParser parser = new SsManifestParser();
            MediaSource smoothSource = item.getSmoothSource();
            Intrinsics.checkNotNullExpressionValue(smoothSource, "smoothSource");
            Object manifest = ParsingLoadable.load(dataSource, parser, Uri.parse(smoothSource.getUrl()), 4);
            Intrinsics.checkNotNullExpressionValue(manifest, "ParsingLoadable.load(\n  ….DATA_TYPE_MANIFEST\n    )");
            return (SsManifest) manifest;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds an HTTP factory with the user agent; with a cache it is wrapped so reads are served
     * from the cache and misses go to HTTP, while a null cache gives plain HTTP.
     */
    private final DataSource.Factory createDataSourceFactory(final Cache cache) {
        DataSource.Factory upstreamFactory = new FallbackHttpDataSourceFactory(this.userAgent, null);
        if (cache != null) {
            final CacheDataSource.Factory cacheFactory = new CacheDataSource.Factory();
            cacheFactory.setCache(cache);
            cacheFactory.setUpstreamDataSourceFactory(upstreamFactory);
            upstreamFactory = cacheFactory;
        }
        return upstreamFactory;
    }

    @Override
    public void run() {
        // Any Exception from the download, including the checked IO and DRM errors rethrown
        // unwrapped, is printed and passed to onError with the content ID instead of onComplete.
        try {
            final boolean result = this.downloadContent();
            final DownloadListener downloadListener = this.listener;
            if (downloadListener != null) {
                downloadListener.onComplete(this.offlineContent.getContentID(), result);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            final DownloadListener downloadListener2 = this.listener;
            if (downloadListener2 != null) {
                downloadListener2.onError(this.offlineContent.getContentID(), e);
            }
        }
    }

    public final void setListener(final DownloadListener listener) {
        this.listener = listener;
    }

    public final boolean downloadContent() throws IOException, DrmSession.DrmSessionException, UnsupportedDrmException, InterruptedException {
        final DRMConfiguration config = this.offlineContent.getSourceItem().getDrmConfiguration(WidevineConfiguration.UUID);
        // Without a Widevine DRM configuration on the source item the task ends with false before
        // reading any state or license file.
        if (config == null) {
            return false;
        }
        final TrackStateStore trackStateStore = TrackStateStoreKt.create(OfflineContentUtils.getTrackStateFile(this.offlineContent));
        final Persistable.Deserializer[] stateKeys = OfflineFlags.STREAM_KEYS;
        // Reads the persisted track states using the stream-key deserializers from OfflineFlags,
        // passed as a varargs copy.
        final TrackState[] trackStates = trackStateStore.read(Arrays.copyOf(stateKeys, stateKeys.length));
        final LicenseHolder holder = LicenseHolderFactory.create(OfflineContentUtils.getLicenseFile(this.offlineContent));
        // The license is read before the checkTracks branch, so the value returned there reflects
        // what was stored before clear runs.
        byte[] license = holder.getLicense();
        if (this.checkTracks) {
            Intrinsics.checkNotNullExpressionValue(trackStates, "trackStates");
            // With track checking on and no persisted track state, the stored license is discarded
            // and the result says whether one existed: a stored license gives true, none gives
            // false.
            if (trackStates.length == 0) {
                holder.clear();
                return license != null;
            }
        }

        class CacheInitializer extends Lambda<Cache> implements Function0<Cache> {
            @Override
            public final Cache invoke() {
                return SimpleCacheProvider.instance.getCache(OfflineContentUtils.getCacheDirectory(DownloadTask.getOfflineContent(DownloadTask.this)));
            }

            CacheInitializer() {
                super(0);
            }
        }

        // Lazy, so the cache is opened only when downloadTracks needs it; the Long.MAX_VALUE and
        // renewable-license returns below never open it.
        final Lazy cacheLazy = LazyKt.lazy(new CacheInitializer());
        if (license != null && license.length != 0) {
            // Asks DrmHelper for the remaining durations of the stored license, using the license
            // URL and user agent; if either half of the pair is null, the check below is skipped.
            final Pair<Long, Long> licenseDurationRemaining = DrmHelper.getLicenseDurationRemaining(license, config.getLicenseUrl(), this.userAgent);
            final Long first = (Long) DownloadFormats.getFirst(licenseDurationRemaining);
            final Long second = (Long) DownloadFormats.getSecond(licenseDurationRemaining);
            // When both remaining durations equal Long.MAX_VALUE, the task ends with false and
            // leaves the stored license as it is.
            if (first != null && first == Long.MAX_VALUE && second != null && second == Long.MAX_VALUE) {
                return false;
            }
            // A renewable license is released through DrmHelper, and the task reports true without
            // requesting a new one.
            if (config.isLicenseRenewable()) {
                DrmHelper.releaseLicense(license, config, this.userAgent);
                return true;
            }
            // A failed restore is only logged, and the task still goes on to request a fresh
            // license.
            try {
                DrmHelper.restoreLicense(license, config, this.userAgent);
            }
            catch (DrmSession.DrmSessionException e) {
                DownloadFormats.getLogger().error(DrmHelper.releaseFailedMessage, e);
                e.printStackTrace();
            }
            // The outcome of this request is ignored: with an existing license the task reports
            // true even when no DRM format was found.
            downloadTracks(config, holder, this.streamKeys, (Cache) cacheLazy.getValue());
            return true;
        }
        // With no stored license, whether null or zero-length, the result tells whether a DRM
        // format was found and a key request stored.
        return downloadTracks(config, holder, this.streamKeys, (Cache) cacheLazy.getValue());
    }

    /**
     * With a stream key the format comes from that key's representation; without one, DashUtil
     * reads the DRM-bearing format from the first period.
     */
    private final Format resolveDashFormat(final DashManifest manifest, final StreamKey streamKey, final Cache cache) {
        try {
            if (streamKey != null) {
                return this.resolveDashTrackFormat(manifest, streamKey, cache);
            }
            return DashUtil.loadFormatWithDrmInitData(this.createDataSource(cache), manifest.getPeriod(0));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private final DataSource createDataSource(final Cache cache) {
        final DataSource.Factory dataSourceFactory = this.createDataSourceFactory(cache);
        final DataSource dataSource = dataSourceFactory.createDataSource();
        Intrinsics.checkNotNullExpressionValue(dataSource, "createDefaultHttpDataSou\u2026      .createDataSource()");
        return dataSource;
    }

    private final boolean downloadTracks(final DRMConfiguration drmConfiguration, final LicenseHolder licenseHolder, final List<? extends StreamKey> list, final Cache cache) throws IOException, InterruptedException, UnsupportedDrmException, DrmSession.DrmSessionException {
        // Only the first stream key guides format selection; a null list and an empty list both
        // pass null.
        final Format format = this.resolveFormat(this.offlineContent.getSourceItem(), (list != null) ? (StreamKey) CollectionsKt.firstOrNull(list) : null, cache);
        if (format != null) {
            // The key-request result from DrmHelper replaces the holder's license; when no format
            // is found nothing is stored and false is returned.
            licenseHolder.setLicense(DrmHelper.getKeyRequest(format, drmConfiguration, this.userAgent));
            return true;
        }
        return false;
    }

    private final <T> T downloadAndTransform(final SourceItem sourceItem, final List<? extends StreamKey> list, final Cache cache, final Function1<? super AssetDataFetcher, ? extends T> transform) {
        // Builds the MediaItem from the source item and the optional keys, then prepares the
        // fetcher on an HLS media source whose reads use the cache-aware factory.
        final MediaItem mediaItem = MediaSourceBuilder.buildMediaItem(sourceItem, list);
        final AssetDataFetcher fetcher = CastContextHolder.getInstance().createAssetDataFetcher();
        T result;
        try {
            // The track selector parameters and renderer capabilities keep their defaults.
            fetcher.prepare(mediaItem, new HlsMediaSource.Factory(this.createHlsMediaSourceFactory(cache)).createMediaSource(mediaItem));
            result = transform.invoke(fetcher);
        }
        catch (Throwable e) {
            try {
                throw e;
            }
            finally {
                // On failure closeFinally closes the fetcher, attaches any close error to the
                // original exception, and the original exception propagates.
                CloseableKt.closeFinally(fetcher, e);
            }
        }
        // Success path: the fetcher is closed before the transformed result is returned.
        CloseableKt.closeFinally(fetcher, null);
        return result;
    }

    private final Format resolveFormat(final SourceItem sourceItem, final StreamKey key, final Cache cache) throws IOException, InterruptedException {
        // A null or unhandled source type yields null, so downloadTracks returns false.
        final MediaSourceType type = sourceItem.getType();
        if (type != null) {
            switch (type) {
                case DASH: {
                    final DashManifest dashManifest = this.loadDashManifest(sourceItem, cache);
                    return this.resolveDashFormat(dashManifest, key, cache);
                }
                case HLS: {
                    // The HLS path takes a list of keys, so the single key is wrapped; with no
                    // key, null is passed and the media item is built without keys.
                    List<StreamKey> keys = null;
                    if (key != null) {
                        keys = CollectionsKt.listOf(key);
                    }
                    return this.downloadAndTransform(sourceItem, keys, cache, FormatFetcher.INSTANCE);
                }
                case SMOOTH: {
                    // Smooth ignores the stream key and takes the first DRM-bearing format in the
                    // whole manifest.
                    return DownloadFormats.smoothFormat(this.loadSmoothManifest(sourceItem, cache));
                }
                default:
                    break;
            }
        }
        return null;
    }

    private final DashManifest loadDashManifest(final SourceItem item, final Cache cache) {
        try {
            final DataSource dataSource = this.createDataSource(cache);
            // Parses the DASH manifest at the source URL with BitmovinDashParser, through the same
            // cache-aware data source.
            final BitmovinDashParser parser = new BitmovinDashParser();
            final MediaSource dashSource = item.getDashSource();
            Intrinsics.checkNotNullExpressionValue(dashSource, "dashSource");
            final Object manifest = ParsingLoadable.load(dataSource, parser, Uri.parse(dashSource.getUrl()), 4);
            Intrinsics.checkNotNullExpressionValue(manifest, "ParsingLoadable.load(\n  ….DATA_TYPE_MANIFEST\n    )");
            return (DashManifest) manifest;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private final Format resolveDashTrackFormat(final DashManifest manifest, final StreamKey key, final Cache cache) {
        try {
            final Representation representationHolder = DownloadFormats.getRepresentationHolder(manifest, key);
            // Loads the sample format from the representation's media, using the adaptation set's
            // track type.
            final Format sampleFormat = DashUtil.loadSampleFormat(this.createDataSource(cache), DownloadFormats.getTrackGroupType(manifest, key), representationHolder);
            Format format = representationHolder.format;
            // Merges the sample format with the manifest information; if loadSampleFormat returns
            // null, or the merged copy is null, the representation's manifest format is used
            // unchanged.
            if (sampleFormat != null && (format = sampleFormat.copyWithManifestFormatInfo(representationHolder.format)) == null) {
                format = representationHolder.format;
            }
            return format;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private final DefaultHlsDataSourceFactory createHlsMediaSourceFactory(final Cache cache) {
        // HLS playlists and segments use the same cache-aware HTTP factory as the DASH and Smooth
        // loaders.
        return new DefaultHlsDataSourceFactory(this.createDataSourceFactory(cache));
    }

    /**
     * streamKeys may be null; unlike the other two object arguments it is not null-checked.
     */
    public DownloadTask(final OfflineContent offlineContent, final String userAgent, final boolean checkTracks, final List<? extends StreamKey> streamKeys) {
        Intrinsics.checkNotNullParameter(offlineContent, "offlineContent");
        Intrinsics.checkNotNullParameter(userAgent, "userAgent");
        this.offlineContent = offlineContent;
        this.userAgent = userAgent;
        this.checkTracks = checkTracks;
        this.streamKeys = (List<StreamKey>) streamKeys;
    }

    // Default-argument constructor: bit 4 makes checkTracks true, bit 8 makes streamKeys null.
    public DownloadTask(final OfflineContent offlineContent, final String userAgent, final boolean checkTracks, final List streamKeys, final int mask, final DefaultConstructorMarker marker) {
        // For example, mask 12 sets both bits, giving checkTracks true and streamKeys null
        // whatever arguments are passed.
        this(offlineContent, userAgent, (mask & 4) != 0 ? true : checkTracks, (mask & 8) != 0 ? null : streamKeys);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Callbacks from run: onComplete gets the content ID and the boolean from downloadContent,
     * onError gets the content ID and the caught exception.
     */
    public interface DownloadListener
    {
        void onComplete(final String p0, final boolean p1);

        void onError(final String p0, final Exception p1);
    }
}
