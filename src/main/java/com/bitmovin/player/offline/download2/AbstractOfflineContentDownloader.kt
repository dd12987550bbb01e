/*
 * Builds per-track download options for adaptive content and keeps a per-track state store in step
 * with the download manager's callbacks. getOptions turns the first period's track groups into
 * video, audio and text entries tagged with their stored states. getDownloadRequests and
 * getSelectedTrackIds turn the entries marked for download or deletion into stream keys, and then
 * into requests and ids appended to the base class's lists. onDownloadStateChanged and
 * removeDownload route by the request's mime type and update the store; only when a state actually
 * changed do they persist it through saveTrackStates and notify. States persisted earlier come
 * back through onTrackStatesLoaded, while subclasses supply the cache key, the conversion from a
 * persisted key to a StreamKey, and any group index remapping.
 */
package com.bitmovin.player.offline.download2

import android.content.Context
import com.bitmovin.player.offline.DownloadRequestData
import com.bitmovin.player.offline.OfflineContent
import com.bitmovin.player.offline.OfflineOptionsBuilder
import com.bitmovin.player.offline.OfflineTrackKey
import com.bitmovin.player.offline.options.AudioOfflineOptionEntry
import com.bitmovin.player.offline.options.OfflineContentOptions
import com.bitmovin.player.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.offline.options.OfflineOptionEntryState
import com.bitmovin.player.offline.options.TextOfflineOptionEntry
import com.bitmovin.player.offline.options.ThumbnailOfflineOptionEntry
import com.bitmovin.player.offline.options.VideoOfflineOptionEntry
import com.bitmovin.player.offline.options.OfflineOptionsKt
import com.bitmovin.player.offline.serialization.Persistable
import com.bitmovin.player.offline.serialization.ThumbnailKey
import com.bitmovin.player.offline.serialization.TrackState
import com.bitmovin.player.offline.serialization.streamkey.DashStreamKey
import com.bitmovin.player.offline.serialization.streamkey.HlsStreamKey
import com.bitmovin.player.offline.serialization.streamkey.SmoothStreamKey
import com.bitmovin.player.util.DownloadType
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.StreamKey
import com.google.android.exoplayer2.source.TrackGroupArray

/**
 * Adds per-stream-key requests and state tracking on top of OfflineContentDownloader, which still
 * produces its own requests and track ids first.
 */
internal abstract class AbstractOfflineContentDownloader(
    offlineContent: OfflineContent,
    userAgent: String,
    context: Context,
    maxParallelDownloads: Int
) : OfflineContentDownloader(offlineContent, userAgent, context, maxParallelDownloads) {

    /**
     * Created on first use by getStateStore and never set back to null; release only empties it.
     */
    private var optionStateStore: OfflineOptionStateStore? = null

    /**
     * Entries are built for a single period only, and formats of any other track type are skipped.
     * The group index stored in each key goes through mapGroupIndex, so that state lookups and
     * later stream keys use the subclass's numbering. For example, the second format of the second
     * group becomes OfflineTrackKey(periodIndex, mapGroupIndex(1, 1), 1, type).
     */
    private fun createOptionEntries(
        trackGroups: TrackGroupArray,
        periodIndex: Int
    ): Triple<List<VideoOfflineOptionEntry>, List<AudioOfflineOptionEntry>, List<TextOfflineOptionEntry>> {
        val videoOfflineOptions = mutableListOf<VideoOfflineOptionEntry>()
        val audioOfflineOptions = mutableListOf<AudioOfflineOptionEntry>()
        val textOfflineOptions = mutableListOf<TextOfflineOptionEntry>()

        for (groupIndex in 0 until trackGroups.length) {
            val trackGroup = trackGroups[groupIndex]
            for (formatIndex in 0 until trackGroup.length) {
                val format = trackGroup.getFormat(formatIndex)
                val mappedGroupIndex = mapGroupIndex(groupIndex, formatIndex)

                val trackType = OfflineTrackUtils.getTrackType(format)
                val offlineTrackKey = OfflineTrackKey(periodIndex, mappedGroupIndex, formatIndex, trackType)
                val state = getStateStore().getState(offlineTrackKey)
                when (trackType) {
                    C.TRACK_TYPE_VIDEO -> {
                        videoOfflineOptions.add(
                            OfflineOptionsKt.createVideoEntry(
                                format.id,
                                format.bitrate,
                                format.sampleMimeType,
                                format.codecs,
                                format.language,
                                format.width,
                                format.height,
                                format.frameRate,
                                offlineTrackKey,
                                state
                            )
                        )
                    }
                    C.TRACK_TYPE_AUDIO -> {
                        audioOfflineOptions.add(
                            OfflineOptionsKt.createAudioEntry(
                                format.id,
                                format.bitrate,
                                format.sampleMimeType,
                                format.codecs,
                                format.language,
                                format.channelCount,
                                format.sampleRate,
                                offlineTrackKey,
                                state
                            )
                        )
                    }
                    C.TRACK_TYPE_TEXT -> {
                        textOfflineOptions.add(
                            OfflineOptionsKt.createTextEntry(
                                format.id,
                                format.bitrate,
                                format.sampleMimeType,
                                format.codecs,
                                format.language,
                                offlineTrackKey,
                                state
                            )
                        )
                    }
                }
            }
        }

        return Triple(videoOfflineOptions, audioOfflineOptions, textOfflineOptions)
    }

    /**
     * Also passed as each added request's mime type, and saveTrackStates compares it against
     * DownloadType values to pick the persisted key class.
     */
    protected abstract fun getCustomCacheKey(): String

    /**
     * Only entries whose action is DOWNLOAD contribute keys; getDeleteStreamKeys does the same for
     * DELETE.
     */
    private fun getDownloadStreamKeys(options: OfflineContentOptions): List<StreamKey> {
        return OfflineTrackUtils.getStreamKeys(
            OfflineOptionsBuilder.buildEntries(options),
            OfflineOptionEntryAction.DOWNLOAD
        )
    }

    private fun getDeleteStreamKeys(options: OfflineContentOptions): List<StreamKey> {
        return OfflineTrackUtils.getStreamKeys(OfflineOptionsBuilder.buildEntries(options), OfflineOptionEntryAction.DELETE)
    }

    /**
     * Returns whether anything changed, so the caller can skip saving and notifying.
     */
    private fun updateStatesOnRemoval(download: Download): Boolean {
        val streamKeys = download.request.streamKeys
        // A request without stream keys covers the whole content, so every stored state is dropped
        // and the overall state is reset; this counts as a change.
        if (streamKeys.isEmpty()) {
            getStateStore().clearStates()
            offlineState = OfflineOptionEntryState.NOT_DOWNLOADED
            return true
        }

        // Each key is still set to NOT_DOWNLOADED, but the result is true only if at least one key
        // was in another state before.
        var anyChanges = false
        for (streamKey in streamKeys) {
            val previousState = getStateStore().getState(streamKey)
            if (previousState != OfflineOptionEntryState.NOT_DOWNLOADED) {
                anyChanges = true
            }

            getStateStore().setState(streamKey, OfflineOptionEntryState.NOT_DOWNLOADED)
        }

        return anyChanges
    }

    /**
     * The next state for each key comes from DownloadKeys.resolveState, given the key's previous
     * state and the manager's download state.
     */
    private fun updateStatesOnChange(download: Download): Boolean {
        var streamKeys = download.request.streamKeys.toList()
        // When the request carries no keys, the update is applied to every option entry. This goes
        // through getOptions, which throws IllegalStateException if the downloader is not
        // prepared.
        if (streamKeys.isEmpty()) {
            val entries = OfflineOptionsBuilder.buildEntries(getOptions())
            streamKeys = entries.map { it.getStreamKey() }
        }

        var anyChanges = false
        for (streamKey in streamKeys) {
            val previousState = getStateStore().getState(streamKey)
            val nextState = DownloadKeys.resolveState(previousState, download.state)
            if (previousState != nextState) {
                anyChanges = true
            }

            getStateStore().setState(streamKey, nextState)
        }

        return anyChanges
    }

    /**
     * Creates the store lazily, so callers get the same instance until the object is discarded.
     */
    fun getStateStore(): OfflineOptionStateStore {
        return optionStateStore ?: OfflineOptionStateStore().also {
            optionStateStore = it
        }
    }

    override fun initialize() {
        // intentionally empty
    }

    override fun getOptions(): OfflineContentOptions {
        // check throws IllegalStateException with this message when the downloader is not
        // prepared.
        check(isPrepared) { "DownloadHandler not prepared" }

        val thumbnailEntry = thumbnailEntry
        val trackGroups = downloadHelper.getTrackGroups(0)
        // The identity check against TrackGroupArray.EMPTY treats content without period 0 track
        // groups as thumbnail-only. Its state is then read under the fixed key StreamKey(0, 0, 0).
        if (trackGroups === TrackGroupArray.EMPTY) {
            val thumbnailTrackKey = StreamKey(0, 0, 0)

            val state = getStateStore().getState(thumbnailTrackKey)

            return DownloadKeys.createThumbnailOptions(state, thumbnailEntry)
        }

        val (videoOfflineOptions, audioOfflineOptions, textOfflineOptions)
            = createOptionEntries(trackGroups, 0)

        return OfflineOptionsKt.createOptions(videoOfflineOptions, audioOfflineOptions, textOfflineOptions, thumbnailEntry)
    }

    /**
     * One request is added per stream key, each carrying a single key. The id comes from
     * getStreamKeyId, so the same key always maps to the same request id.
     */
    override fun getDownloadRequests(options: OfflineContentOptions): List<DownloadRequest> {
        val streamKeys = getDownloadStreamKeys(options)
        val downloadRequests = super.getDownloadRequests(options).toMutableList()

        val data = DownloadRequestData.create(offlineContent, contentIndex)
        for (streamKey in streamKeys) {
            val id = getStreamKeyId(streamKey)
            val builder = DownloadRequest
                .Builder(id, getUri())
                .setCustomCacheKey(getCustomCacheKey())
                .setMimeType(getCustomCacheKey())
                .setStreamKeys(listOf(streamKey))
                .setData(data)

            downloadRequests.add(builder.build())
        }

        return downloadRequests
    }

    /**
     * Ids for the keys marked DELETE are appended to the base class's ids.
     */
    override fun getSelectedTrackIds(options: OfflineContentOptions): List<String> {
        val streamKeys = getDeleteStreamKeys(options)

        return super.getSelectedTrackIds(options).toMutableList().also {
            for (streamKey in streamKeys) {
                it.add(getStreamKeyId(streamKey))
            }
        }
    }

    override fun removeDownload(download: Download) {
        OfflineTrackUtils.getLogger().info("Download ${download.request.id} removed")

        super.removeDownload(download)

        var stop = false
        // The mime type set in getDownloadRequests decides the handling: adaptive types update
        // per-key states, WebVTT updates the overall state, and any other type is ignored.
        when (download.request.mimeType) {
            DownloadType.Dash.value,
            DownloadType.Hls.value,
            DownloadType.SmoothStreaming.value -> {
                stop = !updateStatesOnRemoval(download)
            }
            DownloadType.SubtitleType.WebVtt.value -> {
                stop = !updateOfflineState()
            }
            else -> {
                stop = true
            }
        }

        // Nothing is saved or reported when the removal left every state unchanged.
        if (stop) {
            return
        }
        saveTrackStates()

        // With no tasks left in the progress tracker, the removal is reported as a cancellation;
        // otherwise it is reported as a partial removal.
        if (!progressTracker.hasTasks()) {
            notifyCancelled()
        } else {
            notifyRemoved()
        }
    }

    override fun release() {
        super.release()

        // Called after the base release, so stored states do not carry over into a later use of
        // this object.
        getStateStore().clearStates()
    }

    override fun onDownloadStateChanged(download: Download) {
        super.onDownloadStateChanged(download)

        OfflineTrackUtils.getLogger().info("Download changed for ${download.request.id} to ${download.state}")

        // The dispatch mirrors removeDownload, but WebVTT downloads use updateStateFromDownload,
        // which is given the download itself.
        var stop = false
        when (download.request.mimeType) {
            DownloadType.Dash.value,
            DownloadType.Hls.value,
            DownloadType.SmoothStreaming.value -> {
                stop = !updateStatesOnChange(download)
            }
            DownloadType.SubtitleType.WebVtt.value -> {
                stop = !updateStateFromDownload(download)
            }
            else -> {
                stop = true
            }
        }

        if (stop) {
            return
        }
        saveTrackStates()

        // Any state change other than completion is reported through notifyCancelled once the
        // states have been saved.
        if (download.state != Download.STATE_COMPLETED) {
            notifyCancelled()
        }
    }

    /** Stores every track's state (and the thumbnail's) with its download state code as rank. */
    private fun saveTrackStates() {
        // NOT_DOWNLOADED has no entry in this map. As a result, the overall state is added as a
        // thumbnail row only when it has a code.
        val codes = mapOf(
            OfflineOptionEntryState.SUSPENDED to Download.STATE_QUEUED, OfflineOptionEntryState.DOWNLOADING to Download.STATE_DOWNLOADING,
            OfflineOptionEntryState.DOWNLOADED to Download.STATE_COMPLETED, OfflineOptionEntryState.FAILED to Download.STATE_FAILED,
            OfflineOptionEntryState.DELETING to Download.STATE_REMOVING
        )
        // The persisted key class follows the cache key: HLS and Smooth Streaming keys drop the
        // period index, and all others keep it as Dash keys. For example, a DOWNLOADING track at
        // period 1, group 2, track 3 under HLS becomes HlsStreamKey(2, 3, -1) with rank
        // Download.STATE_DOWNLOADING.
        val states = getStateStore().getStates().map { (key, state) ->
            val persistable: Persistable<*> = when (getCustomCacheKey()) {
                DownloadType.Hls.value -> HlsStreamKey(key.groupIndex, key.trackIndex, -1)
                DownloadType.SmoothStreaming.value -> SmoothStreamKey(key.groupIndex, key.trackIndex, -1)
                else -> DashStreamKey(key.periodIndex, key.groupIndex, key.trackIndex, -1)
            }
            TrackState(persistable, codes.getValue(state))
        }.toMutableList()
        codes[offlineState]?.let { states.add(TrackState(ThumbnailKey(), it)) }
        saveTrackStates(*states.toTypedArray())
    }

    /**
     * States handled by applyTrackState are left out. Each remaining state's content is converted
     * by createStreamKey and its rank is turned back into a state by DownloadKeys.stateFromCode.
     * associateBy keeps the last state for a duplicate key, and contents that give no key are
     * dropped.
     */
    override fun onTrackStatesLoaded(trackStates: Array<TrackState>) {
        val streamKeyStates = trackStates.asSequence()
            .filter { trackState -> !applyTrackState(trackState) }
            .associateBy(
                { trackState -> createStreamKey(trackState.content) },
                { trackState -> DownloadKeys.stateFromCode(trackState.rank) }
            )
            .filter { it.key != null }
            .mapKeys { it.key!! }

        // Loaded states overwrite any state already stored under the same key.
        for ((streamKey, state) in streamKeyStates) {
            getStateStore().setState(streamKey, state)
        }
    }

    /**
     * Returning null makes onTrackStatesLoaded skip that persisted state.
     */
    protected abstract fun createStreamKey(content: Persistable<*>): StreamKey?

    protected open fun mapGroupIndex(groupIndex: Int, formatIndex: Int): Int {
        // By default, group indexes are kept as the track group array reports them.
        return groupIndex
    }
}
