/*
 * Exercises the player activity against the test backend, mostly by building TvPlayerActivity
 * directly with a Video in its intent and running the looper until the screen finishes or opens
 * something. The helpers fetch a Video through VideosViewModel and hand it to the player; some
 * tests rewrite its id so that the player's own video call is refused. The licence check is
 * refused in these tests, so most of them end in the finished state. Tests that need playback
 * drive the container's PlayerListener by hand or hold the licence answers back.
 */
package la.liga.sports.tv.deporte.features.player

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatvott.common.enums.UserSetting
import es.zenvivex.laligatvott.common.enums.VideoStatus
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.viewmodel.VideosViewModel
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.features.landing.TvLandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import support.Backend
import support.Users
import support.await
import support.factory
import support.openBrowse
import support.press
import support.runUntil
import support.shownTexts
import support.startAsGuest
import support.storedSetting

/**
 * The player screen: it fetches the video and its manifest and sets the player up, whose licence
 * check the stand-in refuses; that error, like the video call's, ends the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class TvPlayerScreenTest {

    /**
     * A getter, so each use asks the shared factory for the view model again rather than holding
     * one.
     */
    private val videos get() = factory.create(VideosViewModel::class.java)

    /**
     * await waits for a result whose data is set, and the !! depends on that predicate.
     */
    private fun video(id: String): Video = videos.getVideo(id).await { it.data != null }.data!!

    /**
     * The Video travels as a serializable extra under VIDEO_PARAM_KEY, the same key that a search
     * result's intent carries.
     */
    private fun playerFor(video: Video): Activity =
        Robolectric.buildActivity(TvPlayerActivity::class.java, Intent(LaLigaApplication.instance, TvPlayerActivity::class.java)
            .putExtra("VIDEO_PARAM_KEY", video)).setup().visible().get()

    @Test
    fun aVodAndALiveOpenThePlayerWhoseLicenceRefusalEndsTheScreenWithTheErrorDialog() {
        val main = openBrowse()
        // v1 and l2 take the same path: the browse screen's start-for-result, the player, its
        // refusal, then the error dialog on the browse screen.
        for (id in listOf("v1", "l2")) {
            video(id).onFragmentReady(main.getCurrentContent()!!)
            val asked = shadowOf(main).nextStartedActivityForResult
            // The player is built from the very intent the browse screen asked for, since
            // Robolectric only records the request and does not start it.
            val player = Robolectric.buildActivity(TvPlayerActivity::class.java, asked.intent).setup().visible().get()
            runUntil(20) { player.isFinishing }
            // Checked after the player has finished: the container and its single child, the
            // player fragment, are still attached, so the player was set up before the refusal
            // ended it.
            val screen = player.supportFragmentManager.fragments.single { it is TvPlayerContainerFragment }
            assertTrue(screen.childFragmentManager.fragments.single() is BitmovinPlayerFragment)
            assertEquals(23, shadowOf(player).resultCode)
            assertEquals("YOUR_BITMOVIN_LICENSE_KEY", Backend.server.licenceRequests().last()) // the app's placeholder key, refused

            // Result code 23 is fed back to the browse screen as the finished player left it, and
            // that raises the error dialog; it is dismissed before the next id opens another
            // player.
            shadowOf(main).receiveResult(asked.intent, 23, null)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            assertTrue("Something went wrong" in shownTexts(dialog.window!!.decorView))
            dialog.dismiss()
        }
    }

    @Test
    fun theVideoCallsRefusalsOpenTheSubscriptionOrGeoBlockedLandingAndOtherErrorsEndTheScreen() {
        Backend.reset()
        Users.openGate()
        Users.loginFan() // registered, without the subscription
        // Each case reuses v1's fetched data and swaps only the id, so the player's video call for
        // that id decides the outcome; the fan is registered but unsubscribed.
        val locked = playerFor(video("v1").apply { id = "v2" })
        // runUntil polls until a landing intent appears, and the assertion inside then checks the
        // LandingType extra the player put on it.
        runUntil(20) { shadowOf(locked).nextStartedActivity?.also { landing ->
            assertEquals(TvLandingActivity.LandingType.SUBSCRIPTION, landing.getSerializableExtra("LANDING_TYPE_KEY")) } != null }

        val abroad = playerFor(video("v1").apply { id = "g1" })
        runUntil(20) { shadowOf(abroad).nextStartedActivity?.also { landing ->
            assertEquals(TvLandingActivity.LandingType.GEO_FORBIDDEN, landing.getSerializableExtra("LANDING_TYPE_KEY")) } != null }

        // An id the backend does not know leads to neither landing; the player finishes with
        // result 23, as it does after the licence refusal.
        val unknown = playerFor(video("v1").apply { id = "no-such-video" })
        runUntil(20) { unknown.isFinishing }
        assertEquals(23, shadowOf(unknown).resultCode)
    }

    @Test
    fun theFavouriteIsKeptAndShownAgain() {
        Backend.reset()
        val guest = startAsGuest()
        val first = playerFor(video("v1"))
        val favourite = first.findViewById<TextView>(R.id.favourite_button_content)
        // The label is asserted only once the button has a click listener, because until the video
        // is bound the label need not show the stored state.
        runUntil(20) { first.findViewById<View>(R.id.favourite_button).hasOnClickListeners() } // the video is bound
        assertEquals("Add to favourites", favourite.text.toString())
        // The label flips at once on the press, but the setting and the stored-video row are
        // written later, so both are polled.
        first.press("favourite_button")
        assertEquals("Remove from favourites", favourite.text.toString())
        runUntil(20) { storedSetting(guest, UserSetting.FAVOURITE_VIDEO_IDS)?.contains("v1") == true } // kept by the stand-in
        runUntil(20) { videos.getStoredVideos().await().any { it.id == "v1" && it.storedType == VideoStatus.FAVORITE } }

        // A second player for the same video must read the favourite back from storage, so its
        // label is polled rather than read at once.
        val again = playerFor(video("v1"))
        val shown = again.findViewById<TextView>(R.id.favourite_button_content)
        runUntil(20) { shown.text.toString() == "Remove from favourites" }
    }

    @Test
    fun whilePlayingTheRelatedRowLoadsAndNextAndPreviousWalkIt() {
        Backend.reset()
        startAsGuest()
        val screen = playerFor(video("v1"))
        val title = screen.findViewById<View>(R.id.header_layout).findViewById<TextView>(R.id.title)
        val related = screen.findViewById<RecyclerView>(R.id.rv_related_videos)
        // The player finishes first, yet its container fragment stays attached, so the test calls
        // PlayerListener with PLAYING itself to reach the screens shown only while playing.
        runUntil(20) { screen.isFinishing } // the licence refusal; below it the player would report playing:
        val container = (screen as TvPlayerActivity).supportFragmentManager.fragments.single { it is TvPlayerContainerFragment } as PlayerListener
        container.onStateChanged(PlayerListener.PlayerState2.PLAYING)
        screen.press("dummy_view") // OK on the remote shows the controls, then the header and the related row
        runUntil(20) { (related.adapter?.itemCount ?: 0) > 0 }
        // The licence request count is saved before next, so a later rise shows that the next
        // video's player was set up and not only that the title changed.
        val setups = Backend.server.licenceRequests().size

        screen.press("next_video")
        // The title must be non-empty and differ from v1's, so a blank title while the next video
        // loads does not count.
        runUntil(20) { title.text.isNotEmpty() && title.text.toString() != "Rojos v Azules: highlights" }
        runUntil(20) { Backend.server.licenceRequests().size > setups } // the next video's player is set up
        screen.press("previous_video")
        // previous walks back to v1, the video the related row was loaded for.
        runUntil(20) { title.text.toString() == "Rojos v Azules: highlights" }
    }

    @Test
    fun onceItPlaysTheAudioButtonOpensTheMenuOfTheVideosLanguages() {
        // Holding the licence answers keeps the player alive long enough for the audio button to
        // appear and its menu to be read.
        Backend.reset().holdLicenceAnswers(true) // the refusal comes once the menu is seen
        startAsGuest()
        val screen = playerFor(video("v1"))
        runUntil(20) { screen.findViewById<View>(R.id.audio_button).visibility == View.VISIBLE }
        screen.press("audio_button")
        val menu = screen.findViewById<View>(R.id.root_multiaudio)
        runUntil(5) { shownTexts(menu).size > 2 } // once its rows are laid out
        // The two rows after Back and Audio are the video's language codes, in the order the menu
        // lists them.
        assertEquals(listOf("Back", "Audio", "es", "en"), shownTexts(menu))

        Backend.server.holdLicenceAnswers(false)
        // Releasing the held answers lets the refusal through, so the screen ends as in the other
        // tests and no answer is left pending.
        runUntil(20) { screen.isFinishing }
    }
}
