/*
 * Keeps the current source's thumbnails in memory and answers time lookups from that list. After
 * start, each source-loaded event clears the list. If the source item has a thumbnail track URL,
 * it launches a coroutine that fetches the track through the downloader and replaces the list. A
 * failed fetch reports its warning to the deficiency service and leaves the list empty.
 * Source-unloaded events cancel that job and clear the list, and stop unsubscribes both handlers
 * before cancelling any pending job.
 */
package com.bitmovin.player.thumbnail

import com.bitmovin.player.api.event.data.SourceLoadedEvent
import com.bitmovin.player.api.event.data.SourceUnloadedEvent
import com.bitmovin.player.config.Thumbnail
import com.bitmovin.player.service.deficiency.DeficiencyService
import com.bitmovin.player.events.EventEmitter
import com.bitmovin.player.lifecycle.AbstractStartable
import com.bitmovin.player.util.ScopeProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class DefaultThumbnailService(
    scopeProvider: ScopeProvider,
    private val eventEmitter: EventEmitter,
    private val deficiencyService: DeficiencyService,
    private val thumbnailTrackDownloader: PlaybackStateStore,
) : AbstractStartable(), CastContextProvider {

    private val scope = scopeProvider.createScope()
    private var thumbnails: List<Thumbnail> = emptyList()
    private var thumbnailJob: Job? = null

    override fun getThumbnail(time: Double): Thumbnail? {
        // Both bounds are inclusive, so time 5.0 matches a thumbnail spanning 5.0 to 10.0. Returns
        // null when no range holds the time or nothing is loaded.
        return thumbnails.find { it.start <= time && it.end >= time }
    }

    override fun start() {
        super.start()
        eventEmitter.apply {
            on(SourceUnloadedEvent::class, ::onSourceUnloaded)
            on(SourceLoadedEvent::class, ::onSourceLoaded)
        }
    }

    override fun stop() {
        eventEmitter.apply {
            off(::onSourceLoaded)
            off(::onSourceUnloaded)
        }
        cancelThumbnailJob()
        super.stop()
    }

    private fun onSourceLoaded(sourceLoadedEvent: SourceLoadedEvent) {
        // Events that arrive while the service is not running are ignored.
        if (!isRunning) return
        thumbnails = emptyList()
        val thumbnailTrackUrl = sourceLoadedEvent
            .sourceItem
            ?.thumbnailTrack
            ?.url

        if (thumbnailTrackUrl != null) {
            loadThumbnails(thumbnailTrackUrl)
        }
    }

    private fun onSourceUnloaded(@Suppress("UNUSED_PARAMETER") sourceUnloadedEvent: SourceUnloadedEvent) {
        if (!isRunning) return
        cancelThumbnailJob()
        thumbnails = emptyList()
    }

    private fun loadThumbnails(uri: String) {
        // Any earlier download is cancelled before the new job is launched.
        cancelThumbnailJob()
        thumbnailJob = scope.launch {
            thumbnails = when (val result = thumbnailTrackDownloader.loadThumbnail(uri)) {
                is ThumbnailTrackResult.Success -> result.thumbnails
                is ThumbnailTrackResult.Error -> {
                    deficiencyService.reportWarning(result.warning)
                    emptyList()
                }
            }
        }
    }

    private fun cancelThumbnailJob() {
        thumbnailJob?.cancel()
    }
}
