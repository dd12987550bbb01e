/*
 * Stateless helpers used while assembling player media sources. They map a source type to its
 * manifest request type, seed a bandwidth meter, add cache layers to the data source factories of
 * a DataSourceFactoryHolder, merge subtitle sources into the main one, build DASH and Smooth chunk
 * source manager factories, and turn finished request stats into download events. The DASH and
 * Smooth builders read the holder's factories at the moment they are called, so any cache wrapping
 * from applyCacheOrOffline has to happen before them to take effect.
 */
@file:JvmName("MediaSourceFactories")

package com.bitmovin.player.mediasource

import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.bitmovin.player.api.event.data.DownloadFinishedEvent
import com.bitmovin.player.config.PlayerConfiguration
import com.bitmovin.player.config.media.MediaSourceType
import com.bitmovin.player.config.media.SourceItem
import com.bitmovin.player.config.network.HttpRequestType
import com.bitmovin.player.http.RedirectHttpDataSource
import com.bitmovin.player.http.RequestStats
import com.bitmovin.player.http.SlidingBandwidthMeter
import com.bitmovin.player.http.StatsHttpDataSource
import com.bitmovin.player.source.dash.BitmovinDashChunkSource
import com.bitmovin.player.exoplayer.mediasource.dash.DashChunkSourceManager
import com.bitmovin.player.exoplayer.mediasource.smooth.SmoothChunkSourceManager
import com.bitmovin.player.exoplayer.mediasource.smooth.SmoothDataSourceFactory
import com.bitmovin.player.events.EventEmitter
import com.bitmovin.player.lifecycle.StartableKt
import com.bitmovin.player.offline.OfflineSourceItem
import com.bitmovin.player.offline.download2.SimpleCacheProvider
import com.bitmovin.player.util.buildMediaItem
import com.bitmovin.player.util.extensions.millisToSeconds
import com.bitmovin.player.util.extensions.resolveSource
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import java.io.IOException

/**
 * Only DASH, HLS and Smooth have a manifest request type; HLS maps to the master playlist type and
 * every other source type maps to UNKNOWN.
 */
val SourceItem.requestType: HttpRequestType
    get() = when (type) {
        MediaSourceType.DASH -> HttpRequestType.MANIFEST_DASH
        MediaSourceType.HLS -> HttpRequestType.MANIFEST_HLS_MASTER
        MediaSourceType.SMOOTH -> HttpRequestType.MANIFEST_SMOOTH
        else -> HttpRequestType.UNKNOWN
    }

@Throws(IOException::class)
fun toMediaItem(item: SourceItem): MediaItem = buildMediaItem(item, resolveSource(item))

fun configureBandwidthEstimator(bandwidthMeter: SlidingBandwidthMeter, playerConfiguration: PlayerConfiguration?) {
    val playerStartupThreshold = playerConfiguration?.adaptationConfiguration?.startupBitrate
    // A startup bitrate that is missing, or is -1 or below, falls back to 1,000,000; zero counts
    // as set, so 0 is passed on as it is.
    val playerStartupThresholdBps =
        if (playerStartupThreshold != null && playerStartupThreshold > -1)
            playerStartupThreshold.toLong()
        else
            1_000_000L
    bandwidthMeter.setBitrateEstimate(playerStartupThresholdBps)
    var tweakBandwidthEstimateWeightLimit: Int? =
        playerConfiguration?.tweaksConfiguration?.bandwidthEstimateWeightLimit
    // The weight limit gets the same kind of fallback: null, 0 or a negative value becomes 2000,
    // so 500 stays 500 and -3 becomes 2000.
    if (tweakBandwidthEstimateWeightLimit == null || tweakBandwidthEstimateWeightLimit <= 0) {
        tweakBandwidthEstimateWeightLimit = 2000
    }
    bandwidthMeter.addSample(tweakBandwidthEstimateWeightLimit)
}

/**
 * Offline items get the cache for their own cache directory with writes enabled. Other items get
 * the shared cache read-only, and when there is no shared cache the holder is left unchanged.
 */
fun applyCacheOrOffline(factoryHolder: DataSourceFactoryHolder, sourceItem: SourceItem, cache: Cache?) {
    if (sourceItem is OfflineSourceItem) {
        val offlineCache = SimpleCacheProvider.instance.getCache(sourceItem.cacheDirectory)
        applyCacheToFactoryHolder(factoryHolder, offlineCache)
    } else {
        cache?.let { applyCacheToFactoryHolder(factoryHolder, it, true) }
    }
}

private fun applyCacheToFactoryHolder(factoryHolder: DataSourceFactoryHolder, cache: Cache, isReadOnly: Boolean = false) {
    fun wrapWithCache(upstreamFactory: DataSource.Factory) = CacheDataSourceFactory(
        cache,
        upstreamFactory,
        FileDataSource.Factory(),
        // A read-only cache gets no data sink, so nothing is written to it
        if (isReadOnly) null else CacheDataSinkFactory(cache, 5242880L),
        0,
        null,
    )
    // Each field is replaced by a wrapper around its current value, so every call adds one more
    // cache layer; a null variant factory stays null.
    factoryHolder.manifestDataSourceFactory = wrapWithCache(factoryHolder.manifestDataSourceFactory)
    factoryHolder.variantDataSourceFactory = factoryHolder.variantDataSourceFactory?.let(::wrapWithCache)
    factoryHolder.dataDataSourceFactory = wrapWithCache(factoryHolder.dataDataSourceFactory)
}

/**
 * The main source comes first, then the subtitles in list order; an empty list returns the main
 * source itself rather than a one-element merge.
 */
fun mergeMediaSources(mainMediaSource: MediaSource, subtitleMediaSources: List<MediaSource>): MediaSource {
    return if (subtitleMediaSources.isEmpty()) {
        mainMediaSource
    } else {
        val mediaSources = listOf(mainMediaSource) + subtitleMediaSources
        MergingMediaSource(*mediaSources.toTypedArray())
    }
}

@VisibleForTesting
fun createDashFactory(
    factoryHolder: DataSourceFactoryHolder,
    chunkSourceFactory: BitmovinDashChunkSource.DashChunkSourceFactory,
) =
    DashChunkSourceManager.DashChunkSourceManagerFactory(
        chunkSourceFactory,
        factoryHolder.manifestDataSourceFactory,
    )

@VisibleForTesting
fun createSmoothFactory(factoryHolder: DataSourceFactoryHolder) =
    SmoothChunkSourceManager.SmoothChunkSourceManagerFactory(
        SmoothDataSourceFactory(factoryHolder.dataDataSourceFactory),
        factoryHolder.manifestDataSourceFactory,
    )

/**
 * Truncates toward zero, so 1.2345 becomes 1234; Kotlin's toInt clamps results beyond the Int
 * range and turns NaN into 0.
 */
fun convertSecondsToMillis(seconds: Double): Int {
    return (seconds * 1000).toInt()
}

fun createDownloadListener(
    eventEmitter: EventEmitter,
): StatsHttpDataSource.StatsHttpDataSourceListener {
    return object : StatsHttpDataSource.StatsHttpDataSourceListener {
        override fun onRequestClosed(dataSource: StatsHttpDataSource, downloadMetric: RequestStats) {
            // The redirect target is only looked up when the upstream is a RedirectHttpDataSource;
            // otherwise it is null.
            val redirectTarget = dataSource.upstream.let {
                if (it is RedirectHttpDataSource)
                    it.getRedirectTarget(Uri.parse(downloadMetric.url))?.toString()
                else null
            }

            // Nothing is emitted when takeIfRunning yields null; the duration is converted from
            // milliseconds to seconds.
            StartableKt.takeIfRunning(eventEmitter)?.emit(
                DownloadFinishedEvent(
                    downloadMetric.requestType,
                    downloadMetric.url,
                    redirectTarget,
                    downloadMetric.durationMs.millisToSeconds(),
                    downloadMetric.responseCode,
                    downloadMetric.bytesTransferred,
                    downloadMetric.isSuccess,
                ),
            )
        }
    }
}
