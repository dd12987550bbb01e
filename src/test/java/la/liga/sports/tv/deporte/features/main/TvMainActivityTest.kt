/*
 * Presses left from the Home rows into the headers, then steps down through all six headers in
 * order: Home, Search, Explore, Schedule, My TV and Profile. Each step waits for the page that
 * header shows. For the first five it checks the header column's background colour and that the
 * selected item's indicator is white. Profile skips those checks because its login section takes
 * the focus. After two lefts back to the headers, Back starts the exit screen instead of
 * finishing: Cancel closes only that screen, and on a second Back, Exit closes it too.
 */
package la.liga.sports.tv.deporte.features.main

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.KeyEvent.KEYCODE_BACK
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import androidx.leanback.widget.VerticalGridView
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.features.profile.ProfileFragment
import la.liga.sports.tv.deporte.features.search.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.key
import support.launch
import support.openBrowse
import support.press
import support.waitUntil

/** The browse screen's six headers, and Back from the headers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class TvMainActivityTest {

    @Test
    fun eachHeaderShowsItsPageInItsColourAndBackFromTheHeadersAsksBeforeLeaving() {
        val main = openBrowse()
        main.key(KEYCODE_DPAD_LEFT) // from the home rows into the headers
        val pages = listOf(HomeContainerFragment::class, SearchFragment::class, ChannelsFragment::class,
            ScheduleFragment::class, MainFragment::class, ProfileFragment::class)
        // One colour for each header except Profile; Schedule is the only red one.
        val colours = listOf(R.color.tv_blue, R.color.tv_blue, R.color.tv_blue, R.color.tv_red, R.color.tv_blue)
        val headers = main.findViewById<VerticalGridView>(R.id.browse_headers)
        pages.forEachIndexed { i, page ->
            if (i > 0) main.key(KEYCODE_DPAD_DOWN)
            waitUntil { page.isInstance(main.getCurrentContent()) }
            if (i == 5) return@forEachIndexed // the profile's login section takes the focus, and the headers fold away
            assertEquals(main.getColor(colours[i]), (headers.background as ColorDrawable).color)
            // The child at index i is taken as header i's view.
            val indicator = headers.getChildAt(i).findViewById<View>(R.id.indicator)
            assertEquals(main.getColor(R.color.white), (indicator.background as ColorDrawable).color)
        }
        main.key(KEYCODE_DPAD_LEFT) // to the profile menu
        main.key(KEYCODE_DPAD_LEFT) // to the headers

        main.key(KEYCODE_BACK)
        // Back from the headers does not finish the main screen; it starts the exit screen, which
        // is launched from the shadow's queue.
        val exit = launch(shadowOf(main).nextStartedActivity)
        assertEquals(TvExitActivity::class.java, exit.javaClass)
        exit.press("btn_cancel")
        assertTrue(exit.isFinishing)
        assertFalse(main.isFinishing)
        // Back is pressed inside apply, so the start it causes is the next one read from the
        // queue.
        val again = launch(shadowOf(main).apply { main.key(KEYCODE_BACK) }.nextStartedActivity)
        again.press("btn_exit")
        assertTrue(again.isFinishing)
    }
}
