/*
 * Tests the Schedule page of the browse screen. The first test waits for the lives rows and checks
 * the titles in the first three, the first row's name and a total of four rows. The second test
 * marks the lives container empty on the backend. It checks that each of the empty schedule's two
 * buttons leads to Home or to Explore, and restores the flag in a finally block.
 */
package la.liga.sports.tv.deporte.features.main

import android.view.View
import android.view.ViewGroup
import la.liga.sports.tv.deporte.features.schedule.ScheduleFragment as EmptySchedule
import support.Backend
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.openBrowse
import support.texts
import support.waitUntil

/** Schedule: the lives that have not ended, a "live now" row, then one row per day in order. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class ScheduleFragmentTest {

    @Test
    fun theScheduleDropsFinishedLivesAndRowsTheRestLiveNowFirstThenByDay() {
        val main = openBrowse()
        main.showLives()
        waitUntil { main.getCurrentContent() is ScheduleFragment }
        val page = main.getCurrentContent()!!.requireView()
        // Ids are looked up by name at run time.
        val rows = page.findViewById<RecyclerView>(main.resources.getIdentifier("rv_schedules", "id", main.packageName))
        // Waits for three rows to be laid out before reading their titles.
        waitUntil { rows.childCount >= 3 }
        // The screen shows the first three rows; the fourth, far ahead, is further down.
        val titles = (0 until 3).map { texts(rows.getChildAt(it) as ViewGroup, "tv_video_title") }
        assertEquals(listOf(listOf("Live now: Azules v Verdes"), listOf("Tomorrow: Azules v Verdes", "Tomorrow late: Verdes v Azules"),
            listOf("In two days: basketball")), titles)
        assertEquals("Live now", texts(rows, "tv_channel_name").first())
        // The adapter holds four rows, although only three are laid out.
        assertEquals(4, rows.adapter!!.itemCount)
    }

    @Test
    fun withoutLivesTheEmptyScheduleLeadsHomeOrToExplore() {
        val main = openBrowse()
        // Restored in the finally block, so a failed wait does not leave the lives container empty
        // for the tests that follow.
        Backend.server.setContainerEmpty("lives", true)
        try {
            // Schedule is opened again in each pass, because the previous button navigated away
            // from it.
            for ((button, page) in listOf("tv_schedule_tv_back_home" to HomeContainerFragment::class, "tv_schedule_tv_explore_sports" to ChannelsFragment::class)) {
                main.showLives()
                waitUntil { main.getCurrentContent() is ScheduleFragment }
                val schedule = main.getCurrentContent()!!
                // The empty child fragment is added only after the empty result arrives, so the
                // test waits for it.
                waitUntil { schedule.childFragmentManager.fragments.any { it is EmptySchedule } }
                val empty = schedule.childFragmentManager.fragments.first { it is EmptySchedule }.requireView()
                empty.findViewById<View>(main.resources.getIdentifier(button, "id", main.packageName)).performClick()
                waitUntil { page.isInstance(main.getCurrentContent()) }
            }
        } finally {
            Backend.server.setContainerEmpty("lives", false)
        }
    }
}
