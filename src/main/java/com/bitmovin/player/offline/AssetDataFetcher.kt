package com.bitmovin.player.offline

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.RendererCapabilities
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import java.io.Closeable
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Prepares a DownloadHelper for one media item and lets a caller wait for it; closing releases it.
 */
class AssetDataFetcher : Closeable {
    private val preparation = CountDownLatch(1)
    private var downloadHelper: DownloadHelper? = null
    @Volatile private var prepared = false

    /** The prepared helper, or null until (or unless) preparation succeeded. */
    val helper: DownloadHelper?
        get() = downloadHelper.takeIf { prepared }

    @JvmOverloads
    fun prepare(
        mediaItem: MediaItem,
        mediaSource: MediaSource,
        trackSelectorParameters: DefaultTrackSelector.Parameters = DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS,
        rendererCapabilities: Array<RendererCapabilities> = emptyArray(),
    ) {
        val helper = DownloadHelper(mediaItem, mediaSource, trackSelectorParameters, rendererCapabilities)
        downloadHelper = helper
        helper.prepare(object : DownloadHelper.Callback {
            override fun onPrepared(helper: DownloadHelper) {
                prepared = true
                preparation.countDown()
            }

            override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                preparation.countDown()
            }
        })
    }

    /** Waits up to the given seconds; true when the helper got prepared. */
    fun awaitPreparation(timeoutSeconds: Double): Boolean =
        preparation.await((timeoutSeconds * 1000).toLong(), TimeUnit.MILLISECONDS) && prepared

    override fun close() {
        downloadHelper?.release()
    }
}
