/*
 * Opens My TV on a fresh browse screen and waits for its empty view. It then stores three videos
 * through the videos view model, each with a different status, and drives the activity through
 * pause, stop, restart and resume so that the page reads the stored videos again. Finally it
 * checks the row names, the titles in row order and that the empty view is gone.
 */
package la.liga.sports.tv.deporte.features.main

import android.view.View
import es.zenvivex.laligatvott.common.enums.VideoStatus
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.viewmodel.VideosViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.await
import support.factory
import support.openBrowseScreen
import support.pass
import support.texts
import support.view
import support.waitUntil

/** My TV: the stored videos as favourites, keep-watching and live rows, or the empty view. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class MainFragmentTest {

    @Test
    fun myTvRowsTheStoredVideosByHowTheyWereKeptAndShowsTheEmptyViewWithoutAny() {
        // Returns the activity controller as well, so the test can drive the lifecycle later.
        val screen = openBrowseScreen()
        val main = screen.get()
        main.showMyChannel()
        pass()
        waitUntil { main.getCurrentContent() is MainFragment && main.view("empty_view").visibility == View.VISIBLE }

        val videos = factory.create(VideosViewModel::class.java)
        // The video's live data can emit before its data arrives, so the wait is for non-null
        // data.
        fun video(id: String): Video = videos.getVideo(id).await { it.data != null }.data!!
        videos.addVideo(video("v3"), VideoStatus.PLAYING)
        videos.addVideo(video("v1"), VideoStatus.FAVORITE)
        videos.addVideo(video("l3"), VideoStatus.SCHEDULED)
        // The stored list must hold all three before the lifecycle cycle, or the reload could read
        // fewer.
        waitUntil { videos.getStoredVideos().await().size == 3 }
        screen.pause().stop().restart().start().resume() // back from the screen that kept them
        // The rows come out as Favourites, Keep watching and Live even though the playing video
        // was stored before the favourite.
        waitUntil { texts(main.window.decorView, "tv_channel_name") == listOf("Favourites", "Keep watching", "Live") }
        assertEquals(listOf("Rojos v Azules: highlights", "Rojos press conference", "Tomorrow: Azules v Verdes"),
            texts(main.view("rv_schedules"), "tv_video_title"))
        assertEquals(View.GONE, main.view("empty_view").visibility)
    }
}
