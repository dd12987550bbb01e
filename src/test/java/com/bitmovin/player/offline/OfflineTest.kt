/*
 * Drives OfflineContentManager directly against Backend.server. Each test builds the app's source
 * for a video, waits until the manager is prepared, marks options for download or deletion and
 * passes them to process. It then polls until events, progress ticks, option states or files on
 * disk show the result. Every manager writes under the same offline folder, in a subfolder named
 * by the video id, and each test releases its manager at the end. The last test also plays what
 * was downloaded while every segment request fails.
 */
package com.bitmovin.player.offline

import app.player.PlayerConfigBuilder
import com.bitmovin.player.BelowLicenceCheck
import com.bitmovin.player.api.event.data.ErrorEvent
import com.bitmovin.player.config.drm.WidevineConfiguration
import com.bitmovin.player.config.media.SourceItem
import com.bitmovin.player.config.track.ThumbnailTrack
import com.bitmovin.player.offline.download2.OfflineDownloadListener
import com.bitmovin.player.offline.manager.OfflineStateManager
import com.bitmovin.player.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.offline.options.OfflineOptionEntryState
import com.bitmovin.player.offline.options.OfflineOptionEntryState.DOWNLOADED
import com.bitmovin.player.offline.options.OfflineOptionEntryState.NOT_DOWNLOADED
import com.bitmovin.player.offline.serialization.DownloadState
import com.bitmovin.player.videoWithManifest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.Backend
import support.waitUntil
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import com.bitmovin.player.offline.download2.OfflineDownloadManager as DownloadHub

/** The player's offline part, below the player, downloading the backend stand-in's sources. */
@RunWith(RobolectricTestRunner::class)
class OfflineTest {
    private val app = RuntimeEnvironment.getApplication()
    private val folder by lazy { File(app.filesDir, "offline") }
    /**
     * Event names in the order they arrive; CopyOnWriteArrayList lets waitUntil iterate while
     * callbacks append.
     */
    private val events = CopyOnWriteArrayList<String>()
    /**
     * Every progress value reported, in percent; the first test expects the last one to be exactly
     * 100.
     */
    private val progress = CopyOnWriteArrayList<Float>()
    /**
     * Only the callbacks that tests assert on record anything; start and stop are ignored.
     */
    private val listener = object : OfflineDownloadListener {
        override fun onStarted() {}
        override fun onProgress(p: Float) { progress += p }
        // Records only the code, so assertions compare strings such as "error 2201".
        override fun onError(code: Int, vararg messages: String) { events += "error $code" }
        override fun onCompleted() { events += "completed" }
        override fun onCancelled() { events += "cancelled" }
        override fun onStopped() {}
        override fun onSuspended() { events += "suspended" }
        override fun onResumed() { events += "resumed" }
    }

    @Before
    fun setUp() {
        Backend.reset()
        // The setting lives on the shared DownloadHub instance, so it is applied again before
        // every test.
        DownloadHub.instance.setMeteredAllowed(true)
    }

    private fun source(id: String): SourceItem = PlayerConfigBuilder(app, videoWithManifest(id)).createConfiguration().sourceItem

    /**
     * Returns the manager only after isPrepared turns true, so callers read options only after
     * preparation.
     */
    private fun manager(source: SourceItem, id: String) =
        OfflineContentManager(source, folder.path, id, listener, app).also { m -> waitUntil(20) { m.isPrepared } }

    /**
     * Maps each video and audio option id to its state, e.g. "v360" to NOT_DOWNLOADED; text and
     * thumbnail options are left out.
     */
    private fun OfflineContentManager.states() = options.let { o -> (o.videoOptions + o.audioOptions).associate { it.id to it.state } }

    /**
     * Sets DOWNLOAD on the named video and audio options of the options object and hands that same
     * object to process; ids that match no option are ignored.
     */
    private fun OfflineContentManager.download(vararg ids: String) = process(options.also { o ->
        (o.videoOptions + o.audioOptions).filter { it.id in ids }.forEach { it.action = OfflineOptionEntryAction.DOWNLOAD }
    })

    /**
     * Counts the .cache files in the video's cache folder; listFiles gives null when the folder is
     * missing, and the !! then throws.
     */
    private fun cacheFiles(id: String) = File(folder, "$id/cache").listFiles { f -> f.name.endsWith(".cache") }!!.size

    @Test
    fun chosenTracksDownloadStayAcrossARestartAndAreDeleted() {
        val source = source("v1")
        var manager = manager(source, "v1")
        // Before any download, all four video and audio tracks of v1 are NOT_DOWNLOADED.
        assertEquals(mapOf("v360" to NOT_DOWNLOADED, "v720" to NOT_DOWNLOADED, "a-es" to NOT_DOWNLOADED, "a-en" to NOT_DOWNLOADED), manager.states())

        manager.download("v360", "a-es")
        waitUntil(60) { "completed" in events }
        // (the first ticks may come while the second request is still being queued)
        val rising = progress.dropWhile { it < 10f }
        // From 10 % on, the ticks must never fall: 12, 40, 100 passes but 12, 40, 35 fails. There
        // must also be more than two of them, ending exactly at 100.
        assertEquals(rising.sorted(), rising)
        assertTrue(rising.size > 2 && rising.last() == 100f)
        // Releasing the manager and building a new one on the same folder acts as a restart, so
        // the states have to be read back from disk.
        manager.release()

        manager = manager(source, "v1")
        assertEquals(mapOf("v360" to DOWNLOADED, "v720" to NOT_DOWNLOADED, "a-es" to DOWNLOADED, "a-en" to NOT_DOWNLOADED), manager.states())
        // More than 30 cache files shows that segments were stored, not just the manifest.
        assertTrue(cacheFiles("v1") > 30)

        manager.deleteAll()
        waitUntil(30) { manager.states().values.all { it == NOT_DOWNLOADED } }
        assertEquals("only the manifest stays", 1, cacheFiles("v1"))
        manager.release()
    }

    @Test
    fun thumbnailsMarkedForDeletionAreDeleted() {
        // The app's source has no thumbnail track, so one pointing at the server's VTT is set
        // before the manager is created.
        val source = source("v1").apply { thumbnailTrack = ThumbnailTrack(Backend.server.baseUrl() + "media/v1/thumbnails.vtt") }
        val manager = manager(source, "v1")
        // The thumbnails are a single optional entry, hence the !!. DOWNLOAD and then DELETE each
        // go through process and are awaited by the entry's state.
        manager.process(manager.options.also { it.thumbnailOption!!.action = OfflineOptionEntryAction.DOWNLOAD })
        waitUntil(30) { manager.options.thumbnailOption!!.state == DOWNLOADED }
        manager.process(manager.options.also { it.thumbnailOption!!.action = OfflineOptionEntryAction.DELETE })
        waitUntil(30) { manager.options.thumbnailOption!!.state == NOT_DOWNLOADED }
        manager.release()
    }

    @Test
    fun aSuspendedDownloadIsStoredAsSuspendedAndGoesOnWhenResumed() {
        val manager = manager(source("v1"), "v1")
        manager.download("v720", "a-en")
        // Suspends only after a first positive progress tick, so the download is already under
        // way.
        waitUntil(30) { progress.any { it > 0 } }
        manager.suspend()
        waitUntil(10) { "suspended" in events }
        // These are the three files that OfflineStateManager reads; a separate reader over them
        // shows that the suspended state was written to disk.
        val files = listOf("download_state.dat", "completed_count.dat", "completed_weight.dat").map { File(folder, "v1/$it") }
        assertEquals(DownloadState.SUSPENDED, OfflineStateManager(files[0], files[1], files[2]).state)
        assertEquals(false, "completed" in events)

        manager.resume()
        waitUntil(60) { "completed" in events }
        assertTrue("resumed" in events)
        // After resume the same download finishes, and only the two chosen tracks become
        // DOWNLOADED.
        assertEquals(mapOf("v360" to NOT_DOWNLOADED, "v720" to DOWNLOADED, "a-es" to NOT_DOWNLOADED, "a-en" to DOWNLOADED), manager.states())
        manager.release()
    }

    @Test
    fun aSegmentThatFailsFailsItsTrack() {
        // Makes the a-es segment 3.m4s answer 404 before the manager is built.
        Backend.server.failMedia("a-es/3.m4s", 404, 5)
        val manager = manager(source("v1"), "v1")
        manager.download("a-es")
        waitUntil(30) { manager.states()["a-es"] == OfflineOptionEntryState.FAILED }
        // Exactly one error event is expected, and it must carry code 2201.
        assertEquals("an HTTP 404 is the track's own failure", listOf("error 2201"), events.filter { it.startsWith("error") })
        manager.release()
    }

    @Test
    fun theWidevineSourceKeepsItsOfflineLicenceWhileItsTracksAreKept() {
        val source = source("v4")
        // The token that the app puts in the Widevine nv-authorizations header; every new key
        // request must carry only this value.
        val token = source.getDrmConfiguration(WidevineConfiguration.UUID).httpHeaders["nv-authorizations"]
        // Key requests are counted first, so only the ones this download causes are checked.
        val asked = Backend.server.widevineKeyRequests().size
        val manager = manager(source, "v4")
        val licence = File(folder, "v4/license.dat")
        manager.download("v360", "a-es")
        waitUntil(60) { "completed" in events }
        assertTrue(licence.length() > 0)
        assertEquals("the app's token", listOf(token), Backend.server.widevineKeyRequests().drop(asked).distinct())

        manager.deleteAll()
        // Deleting all tracks also removes the stored licence file.
        waitUntil(30) { !licence.exists() }
        manager.release()
    }

    @Test
    fun aDownloadedVideoPlaysFromItsCacheWithOnlyItsTracksAndItsStoredLicence() {
        // v4: DASH with Widevine; v3: HLS, whose master playlist keeps only the downloaded variant and rendition
        for ((id, tracks) in listOf("v4" to listOf("v360", "a-es"), "v3" to listOf("0", "aud:Español"))) {
            // The events list is shared by both passes of the loop, so it is emptied for the
            // second video.
            events.clear()
            Backend.server.failMedia("", 0, 0)
            val manager = manager(source(id), id)
            manager.download(*tracks.toTypedArray())
            waitUntil(60) { "completed" in events }
            // With every segment failing, any playback request that reached the server would show
            // up as an error or in mediaRequests.
            Backend.server.failMedia(".+/.+", 500, Int.MAX_VALUE) // every segment
            // Baselines taken before playback, so only the requests that playback makes are
            // compared.
            val asked = Backend.server.mediaRequests().size
            val keyRequests = Backend.server.widevineKeyRequests().size
            val player = BelowLicenceCheck(app)
            val errors = CopyOnWriteArrayList<ErrorEvent>()
            player.on(ErrorEvent::class) { errors += it }
            player.load(playingOffline(app, videoWithManifest(id), manager))
            waitUntil(20) { player.services.audioProvider.availableAudio.isNotEmpty() }
            // The track selector must be offered exactly the downloaded ids, e.g. v360 and a-es
            // for v4.
            assertEquals(tracks, player.offeredTracks())

            player.services.remotePlayer.play()
            // Reaching 9 s while the server fails every segment means the media came from the
            // cache; the next assertions confirm that no request and no key request reached the
            // server.
            waitUntil(20) { player.services.timeService.currentTime >= 9 }
            assertEquals("nothing reached the stand-in", emptyList<String>(), Backend.server.mediaRequests().drop(asked))
            assertEquals("no new key request", keyRequests, Backend.server.widevineKeyRequests().size)
            assertEquals(emptyList<ErrorEvent>(), errors)
            player.close()
            manager.release()
        }
    }
}
