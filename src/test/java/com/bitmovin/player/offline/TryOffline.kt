/*
 * Walks through the whole offline flow once and prints what it sees instead of asserting. The
 * video id comes from the video system property. One listener and one folder serve both the first
 * manager and the restarted one. Output is thinned: say drops an exact repeat of the previous
 * line, progress prints once per 10 % band and TimeChanged once per 5 s band. The two top-level
 * helpers at the end are also used by OfflineTest.
 */
package com.bitmovin.player.offline

import android.content.Context
import app.player.PlayerConfigBuilder
import com.bitmovin.player.BelowLicenceCheck
import com.bitmovin.player.api.event.data.ErrorEvent
import com.bitmovin.player.api.event.data.PlayingEvent
import com.bitmovin.player.api.event.data.ReadyEvent
import com.bitmovin.player.api.event.data.TimeChangedEvent
import com.bitmovin.player.config.advertising.AdvertisingConfiguration
import com.bitmovin.player.config.media.SourceConfiguration
import com.bitmovin.player.offline.download2.OfflineDownloadListener
import com.bitmovin.player.offline.options.OfflineContentOptions
import com.bitmovin.player.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.offline.options.OfflineOptionEntryState
import com.bitmovin.player.config.track.ThumbnailTrack
import com.bitmovin.player.videoWithManifest
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.Backend
import support.waitUntil
import java.io.File
import com.bitmovin.player.offline.download2.OfflineDownloadManager as DownloadHub

/**
 * Tries the player's offline part below the player and prints what it reports:
 * mvn -B -q test -Dtest=TryOffline [-Dvideo=v1] (v1 is DASH, v4 DASH with Widevine, v3 HLS). The app's
 * source for the video is kept for offline use in a folder: list its options, download the first
 * video and audio track, "restart" (a new manager on the same folder) and read the state back, play
 * what was downloaded through the player's services while the stand-in's media fail, then delete
 * everything.
 */
@RunWith(RobolectricTestRunner::class)
class TryOffline {
    @Test
    fun tryOffline() {
        Backend.reset()
        val app = RuntimeEnvironment.getApplication()
        // Falls back to v1 when -Dvideo is not given.
        val id = System.getProperty("video", "v1")
        val video = videoWithManifest(id)
        val source = PlayerConfigBuilder(app, video).createConfiguration().sourceItem
        // The app names no thumbnail track; the stand-in serves one for every video.
        source.thumbnailTrack = ThumbnailTrack(Backend.server.baseUrl() + "media/$id/thumbnails.vtt")
        val folder = File(app.filesDir, "offline")
        DownloadHub.instance.setMeteredAllowed(true) // downloads may use this network
        // Only completed and cancelled go into this list, and the waits look for completed. It is
        // replaced rather than cleared at the restart.
        var events = mutableListOf<String>()
        // The last printed 10 % band, e.g. 37.2 % is band 3; starting at -1 makes the first tick
        // print.
        var lastTen = -1
        var last = ""
        fun say(s: String) { if (s != last) println("  offline: $s"); last = s } // a repeat is said once
        val listener = object : OfflineDownloadListener {
            override fun onStarted() { say("started") }
            override fun onProgress(progress: Float) {
                // Integer division groups the ticks, so 9.9 gives 0 and 10.0 gives 1. Only the
                // first tick in each band is printed, with one decimal.
                if (progress.toInt() / 10 != lastTen) { lastTen = progress.toInt() / 10; say("progress ${"%.1f".format(progress)} %") }
            }
            override fun onError(code: Int, vararg messages: String) { say("error $code ${messages.toList()}") }
            // (the downloader also reports a track's state change that is not a completion as onCancelled)
            override fun onCompleted() { events += "completed"; say("completed") }
            override fun onCancelled() { events += "cancelled"; say("cancelled") }
            override fun onStopped() { say("stopped") }
            override fun onSuspended() { say("suspended") }
            override fun onResumed() { say("resumed") }
        }
        // Prints every kind of option, including text, which OfflineTest does not check; the
        // thumbnail line appears only when the source has a thumbnail option.
        fun show(o: OfflineContentOptions) {
            o.videoOptions.forEach { println("  video ${it.id} ${it.width}x${it.height} ${it.bitrate} bps: ${it.state}") }
            o.audioOptions.forEach { println("  audio ${it.id} ${it.language} ${it.bitrate} bps: ${it.state}") }
            o.textOptions.forEach { println("  text ${it.id} ${it.language}: ${it.state}") }
            o.thumbnailOption?.let { println("  thumbnails ${it.id}: ${it.state}") }
        }
        // Counts every regular file under the offline folder, across all video ids.
        fun files() = folder.walk().filter { it.isFile }.count()

        println("> manager for $id (${source.type}) in $folder")
        var manager = OfflineContentManager(source, folder.path, id, listener, app)
        waitUntil(20) { manager.isPrepared }
        // This options object is edited in place and given back to process. Index 0 is taken from
        // each list, so a source with no video or audio option throws below. The thumbnail action
        // uses ?. because a source may have none.
        val options = manager.options
        show(options)
        println("> download ${options.videoOptions[0].id}, ${options.audioOptions[0].id} and the thumbnails")
        options.videoOptions[0].action = OfflineOptionEntryAction.DOWNLOAD
        options.thumbnailOption?.action = OfflineOptionEntryAction.DOWNLOAD
        options.audioOptions[0].action = OfflineOptionEntryAction.DOWNLOAD
        manager.process(options)
        waitUntil(60) { "completed" in events }
        show(manager.options)
        println("  files in the folder: ${files()}")
        File(folder, "$id/license.dat").takeIf { it.exists() }?.let { println("  offline licence stored: ${it.length()} bytes") }
        manager.release()

        println("> restart: a new manager on the same folder")
        // The listener object captures the var itself, so after this assignment it appends to the
        // new list and the restart's events don't mix with the first run's.
        events = mutableListOf()
        // Same folder and id, so this manager reads back the stored state instead of starting
        // empty.
        manager = OfflineContentManager(source, folder.path, id, listener, app)
        waitUntil(20) { manager.isPrepared }
        show(manager.options)
        // Checking license.dat again after the restart shows whether the licence is still kept
        // alongside the downloaded tracks.
        File(folder, "$id/license.dat").takeIf { it.exists() }?.let { println("  offline licence stored: ${it.length()} bytes") }

        println("> play offline, every media file of $id under a folder failing at the stand-in")
        // From here any segment the player fetched from the server would fail and appear in
        // mediaRequests.
        Backend.server.failMedia(".+/.+", 500, Int.MAX_VALUE)
        // Counts taken before playback, so the later prints show only what playback itself asked
        // for.
        val asked = Backend.server.mediaRequests().size
        val keyRequests = Backend.server.widevineKeyRequests().size
        val player = BelowLicenceCheck(app)
        val time = player.services.timeService
        var ready = false
        // The last printed 5 s band of playback time, kept in the same way as lastTen is for
        // progress.
        var lastFive = -1
        // Play starts only once ready is set and the audio list is not empty.
        player.on(ReadyEvent::class) { ready = true; println("  player: Ready, duration ${time.duration} s") }
        player.on(PlayingEvent::class) { println("  player: Playing at ${it.time}") }
        player.on(TimeChangedEvent::class) { if (it.time.toInt() / 5 != lastFive) { lastFive = it.time.toInt() / 5; println("  player: TimeChanged ${it.time}") } }
        player.on(ErrorEvent::class) { println("  player: Error ${it.code}: ${it.message}") }
        player.load(playingOffline(app, video, manager))
        waitUntil(20) { ready && player.services.audioProvider.availableAudio.isNotEmpty() }
        println("  tracks offered: ${player.offeredTracks()}")
        player.services.remotePlayer.play()
        // Plays on to 13 s while every server segment fails.
        waitUntil(30) { time.currentTime >= 13 }
        println("  media requests that reached the stand-in: ${Backend.server.mediaRequests().drop(asked)}")
        // Printed only for sources with a DRM configuration, as the difference from the count
        // taken before playback.
        if (source.drmConfigurations.isNotEmpty()) println("  Widevine key requests: ${Backend.server.widevineKeyRequests().size - keyRequests}")
        player.close()
        Backend.server.failMedia("", 0, 0)

        println("> delete")
        manager.deleteAll()
        // Deletion completes in the background, so this waits until every video, audio and
        // thumbnail option reads NOT_DOWNLOADED; text options are not checked.
        waitUntil(30) { manager.options.let { o -> (o.videoOptions + o.audioOptions + listOfNotNull(o.thumbnailOption)).all { it.state == OfflineOptionEntryState.NOT_DOWNLOADED } } }
        show(manager.options)
        // Lists what remains, relative to the folder, to show what deleteAll keeps.
        println("  files in the folder: ${files()}: ${folder.walk().filter { it.isFile }.map { it.relativeTo(folder) }.toList()}")
        manager.release()
    }
}

/** The app's configuration for the video, playing what the manager downloaded, without pre-rolls. */
fun playingOffline(app: Context, video: Video, manager: OfflineContentManager) = PlayerConfigBuilder(app, video).createConfiguration().apply {
    // Replaces the app's sources with the manager's offlineSourceItem alone, so the player reads
    // the downloaded content.
    sourceConfiguration = SourceConfiguration().apply { addSourceItem(manager.offlineSourceItem) }
    // A new, empty AdvertisingConfiguration takes the place of the app's.
    advertisingConfiguration = AdvertisingConfiguration()
}

/** The ids of the tracks the player's track selector is offered. */
fun BelowLicenceCheck.offeredTracks() = services.trackSelector.currentMappedTrackInfo!!.let { info ->
    (0 until info.rendererCount).flatMap { r -> info.e(r).let { groups -> (0 until groups.length).flatMap { g -> (0 until groups.get(g).length).map { groups.get(g).getFormat(it).id } } } }
}
