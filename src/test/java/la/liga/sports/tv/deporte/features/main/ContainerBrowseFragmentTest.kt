/*
 * Walks to Explore with the D-pad, opens a channel card, checks that the started intent carries
 * the channel id, and launches that channel's container screen. It also launches the container
 * screen for two other containers. The archive container checks paging: its grid holds 40 items at
 * first and 45 once the last row of the first page shows. A paginator built on the same fragment
 * and asked twice in a row delivers one page. The "soon" container checks that the empty state
 * replaces the grid and that focus lands on back.
 */
package la.liga.sports.tv.deporte.features.main

import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatvott.common.livedata.ContainerPaginator
import es.zenvivex.laligatvott.common.models.entities.Container
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.focusedTitle
import support.key
import support.launch
import support.openBrowse
import support.press
import support.texts
import support.view
import support.waitUntil

/** Explore lists the channels; the container screen shows a channel's rows, a paged grid, or the empty state. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class ContainerBrowseFragmentTest {

    @Test
    fun exploreOpensAChannelWhoseRowsShowAndAnyOtherContainerPagesItsGridOrShowsItIsEmpty() {
        val main = openBrowse()
        // Left moves from the home rows into the headers, and two downs go from Home past Search
        // to Explore.
        main.key(KEYCODE_DPAD_LEFT)
        main.key(KEYCODE_DPAD_DOWN)
        main.key(KEYCODE_DPAD_DOWN)
        waitUntil { texts(main.window.decorView, "tv_title_channel") == listOf("Channel One", "Matches channel") }
        // The first right enters the channel grid on Channel One, and the second moves to Matches
        // channel.
        main.key(KEYCODE_DPAD_RIGHT)
        main.key(KEYCODE_DPAD_RIGHT)
        assertEquals("Matches channel", main.focusedTitle())
        main.key(KEYCODE_DPAD_CENTER)
        val opened = shadowOf(main).nextStartedActivity
        assertEquals("ch-2", opened.getStringExtra("id"))

        val channel = launch(opened)
        waitUntil { texts(channel.window.decorView, "tv_channel_name") == listOf("Matches", "Press room") }
        // Back on the channel screen finishes it.
        channel.press("back")
        assertTrue(channel.isFinishing)

        // 45 videos: the first page holds 40, and the next is asked for once the last row shows.
        val archive = launch(TvContainerActivity.createIntent(main, "archive"))
        // The view helper finds views by id name.
        val grid = archive.view("rvGrid") as RecyclerView
        waitUntil { grid.adapter?.itemCount == 40 }
        assertEquals(listOf("Archive"), texts(archive.window.decorView, "list_name"))
        // Position 39 is the last item of the 40-item first page, and showing it triggers the
        // request for the next page.
        grid.scrollToPosition(39)
        waitUntil { grid.adapter?.itemCount == 45 }
        // A page asked for again while the first is loading waits for it instead of reporting an empty container.
        val pages = mutableListOf<Int>()
        val browse = (archive as TvContainerActivity).supportFragmentManager.fragments.first { it is ContainerBrowseFragment }
        // The callback records the size of each delivered page; with a page size of 40, two loads
        // are asked for back to back.
        ContainerPaginator(browse, Container("archive")) { pages += it.size }.apply { pageSize = 40; loadNextPage(); loadNextPage() }
        waitUntil { pages.isNotEmpty() }
        // Only one delivery, and it holds the full first page.
        assertEquals(listOf(40), pages)

        val soon = launch(TvContainerActivity.createIntent(main, "soon"))
        // Both the visible empty view and the gone grid are needed, so a grid that is hidden but
        // not yet replaced does not pass.
        waitUntil { soon.view("empty_content").visibility == View.VISIBLE && soon.view("rvGrid").visibility == View.GONE }
        assertEquals(listOf("Coming soon"), texts(soon.view("empty_content"), "header_image_text"))
        // Back takes the focus, so the D-pad has a target on an otherwise empty screen.
        assertTrue(soon.view("back").isFocused)
    }
}
