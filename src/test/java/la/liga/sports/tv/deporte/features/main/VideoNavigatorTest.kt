/*
 * Fetches videos by id through the videos view model and calls onFragmentReady on each with the
 * current browse page. It then checks which activity each starts for result. Tomorrow's live opens
 * its future-live details; a registered-only video, for a guest, opens the register landing with
 * its own request code; and a live now opens the player with the video as an extra. It then
 * launches the details screen and checks that its button adds the live to the stored videos as
 * SCHEDULED and removes it again, with the label switching each time.
 */
package la.liga.sports.tv.deporte.features.main

import es.zenvivex.laligatvott.common.enums.VideoStatus
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.viewmodel.VideosViewModel
import la.liga.sports.tv.deporte.features.landing.TvLandingActivity
import la.liga.sports.tv.deporte.features.live.TvFutureLiveActivity
import la.liga.sports.tv.deporte.features.player.TvPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.await
import support.factory
import support.launch
import support.openBrowse
import support.pass
import support.press
import support.texts
import support.waitUntil

/** Opening a video: an upcoming live shows its details, a registered video asks a guest to sign up, the rest play. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class VideoNavigatorTest {

    @Test
    fun aVideoOpensItsDetailsTheSignUpLandingOrThePlayerAndAScheduledLiveIsKeptForMyTv() {
        val main = openBrowse()
        val videos = factory.create(VideosViewModel::class.java)
        // Each open waits for the video's data and hands it the browse page that is shown at that
        // moment.
        fun open(id: String) = videos.getVideo(id).await { it.data != null }.data!!.onFragmentReady(main.getCurrentContent()!!)
        val screen = shadowOf(main)

        open("l3") // tomorrow's live
        // Each start is read right after its open, because reading takes it off the queue, so the
        // results cannot be mixed up.
        val details = screen.nextStartedActivityForResult
        assertEquals(TvFutureLiveActivity::class.java.name, details.intent.component!!.className)
        open("v2") // registered users only, and this is a guest
        val landing = screen.nextStartedActivityForResult
        assertEquals(TvLandingActivity::class.java.name, landing.intent.component!!.className)
        // Different from the player's and the container screen's codes, so the caller can tell the
        // register result apart.
        assertEquals(666, landing.requestCode)
        // The landing type comes back as the REGISTER value of the landing's enum.
        assertEquals(TvLandingActivity.LandingType.REGISTER, landing.intent.getSerializableExtra("LANDING_TYPE_KEY"))
        open("l2") // live now
        val player = screen.nextStartedActivityForResult
        assertEquals(TvPlayerActivity::class.java.name, player.intent.component!!.className)
        assertEquals(1254, player.requestCode)
        assertEquals("l2", (player.intent.getSerializableExtra("VIDEO_PARAM_KEY") as Video).id)

        val live = launch(details.intent)
        live.press("button")
        // The stored list must hold exactly this one pair: the live's id with the SCHEDULED
        // status.
        waitUntil { videos.getStoredVideos().await().map { it.id to it.storedType } == listOf("l3" to VideoStatus.SCHEDULED) }
        assertEquals(listOf("Remove from my live videos"), texts(live.window.decorView, "button_content"))
        live.press("button")
        pass()
        // The second press removes the live, leaving the stored list empty and the label back to
        // adding.
        waitUntil { videos.getStoredVideos().await().isEmpty() }
        assertEquals(listOf("Add to my live videos"), texts(live.window.decorView, "button_content"))
    }
}
