/*
 * Tests VideosViewModel as a guest in two areas. The first is fetching a video and its playback
 * manifest. The second is the favourite, scheduled and playing lists, which are kept in the local
 * database and mirrored as user settings on the backend. Writes are asynchronous, so every check
 * after them is polled.
 */
package es.zenvivex.laligatvott.common.repository

import es.zenvivex.laligatvott.common.enums.UserSetting
import es.zenvivex.laligatvott.common.enums.VideoCategory
import es.zenvivex.laligatvott.common.enums.VideoStatus
import es.zenvivex.laligatvott.common.enums.VideoStatus.FAVORITE
import es.zenvivex.laligatvott.common.enums.VideoStatus.PLAYING
import es.zenvivex.laligatvott.common.enums.VideoStatus.SCHEDULED
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.viewmodel.VideosViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Backend
import support.await
import support.factory
import support.startAsGuest
import support.storedSetting
import support.waitUntil

/** A video's details and manifest, and the locally stored favourite, scheduled and playing lists. */
@RunWith(RobolectricTestRunner::class)
class VideoRepository2Test {
    private lateinit var server: stubs.backend.BackendStandIn
    private lateinit var videos: VideosViewModel
    private lateinit var guest: User

    @Before
    fun setUp() {
        server = Backend.reset()
        guest = startAsGuest()
        videos = factory.create(VideosViewModel::class.java)
    }

    /**
     * The !! makes an error response fail at this point instead of returning a video.
     */
    private fun video(id: String) = videos.getVideo(id).await().data!!

    @Test
    fun aVideoComesWithItsManifestUnlessItNeedsASubscriptionThatIsNotPaid() {
        val v1 = video("v1")
        assertEquals(listOf("Rojos - Azules: resumen", VideoCategory.HIGHLIGHTS, listOf("t1", "t2")), listOf(v1.name!!.getPreferredString(), v1.type, v1.teams))
        // The playback URL is the backend's base URL followed by the video's media path.
        assertEquals(server.baseUrl() + "media/v1/manifest.mpd", videos.getManifest("v1").await().getPlaybackUrl())

        assertEquals(1, video("v2").layoutInformation!!.subscriptions!!.size)
        // v2 requires one subscription that the guest does not have, so its manifest comes back
        // with no source.
        assertFalse(videos.getManifest("v2").await().hasSource())
        // An unknown id comes back as a 404 status rather than an exception.
        assertEquals(404, videos.getVideo("v404").await().status!!.code)
    }

    @Test
    fun storedListsKeepWhatWasAddedUntilRemovedAndDropEndedSchedules() {
        // Waits for the row to appear under that status, so later steps and settings see the
        // addition.
        fun add(id: String, status: VideoStatus) {
            videos.addVideo(video(id), status)
            waitUntil { videos.videoDao.getVideosByStatus(status).any { it.id == id } }
        }
        // Not awaited, and the expected set below has no ("v5", PLAYING), so this call leaves no
        // playing row.
        videos.addVideo(video("v5"), PLAYING) // a livestream is never recorded as playing
        add("v1", FAVORITE)
        add("v5", SCHEDULED)
        add("v3", PLAYING)
        // Favourites and schedules are mirrored as settings, each as a JSON array of ids.
        waitUntil { storedSetting(guest, UserSetting.FAVOURITE_VIDEO_IDS) == """["v1"]""" }
        waitUntil { storedSetting(guest, UserSetting.PROGRAMMED_VIDEO_IDS) == """["v5"]""" }

        // A schedule whose live window has ended is dropped from the list and the database.
        videos.videoDao.insertVideo(video("v7").apply { storedType = SCHEDULED })
        // v7 is left out of the expected set because its schedule has ended.
        val expected = setOf("v1" to FAVORITE, "v5" to SCHEDULED, "v3" to PLAYING)
        // This await takes a predicate and waits for an emitted list whose (id, status) pairs
        // match the set.
        videos.getStoredVideos().await { list -> list.map { it.id to it.storedType }.toSet() == expected }
        waitUntil { videos.videoDao.getVideosByStatus(SCHEDULED).map { it.id } == listOf("v5") }

        // Removing the single favourite leaves the scheduled and playing rows untouched.
        videos.removeVideo(videos.videoDao.getVideosByStatus(FAVORITE).single(), FAVORITE)
        videos.getStoredVideos().await { list -> list.map { it.id to it.storedType }.toSet() == expected - ("v1" to FAVORITE) }
        // An emptied list is stored as "[]" rather than being removed.
        waitUntil { storedSetting(guest, UserSetting.FAVOURITE_VIDEO_IDS) == "[]" }
    }
}
