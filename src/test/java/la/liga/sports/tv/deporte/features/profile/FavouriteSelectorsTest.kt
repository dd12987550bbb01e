/*
 * Checks the sport and team pickers of a logged-in fan by clicking rows by their text, leaving the
 * screen, then polling the fan's stored settings for the saved ids. Each test resets the backend,
 * opens the gate and logs the fan in before launching a picker, because the choice is saved to
 * that fan's settings. The helpers read selection straight from the laid-out rows: team badges by
 * visibility, sport marks by the drawable resource they were made from.
 */
package la.liga.sports.tv.deporte.features.profile

import android.app.Activity
import android.content.Intent
import android.view.View
import es.zenvivex.laligatvott.common.enums.UserSetting
import la.liga.sports.tv.deporte.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import support.Backend
import support.Users
import support.clickText
import support.fanSetting
import support.launch
import support.runUntil
import support.shown

/** The favourite sports and teams pickers: toggling and leaving saves the choice to the fan's settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class FavouriteSelectorsTest {

    /**
     * Launches the picker from an explicit intent on the application context, so the activity
     * class alone decides the screen.
     */
    private fun open(type: Class<out Activity>) = launch(Intent(RuntimeEnvironment.getApplication(), type))

    /**
     * Collects the badge visibility of every attached child in both team rows, first row then
     * second, so the order follows the five teams as laid out.
     */
    private fun Activity.teamBadges(): List<Int> {
        val rows = listOf(R.id.rv_first_row, R.id.rv_second_row).map { findViewById<androidx.recyclerview.widget.RecyclerView>(it) }
        return rows.flatMap { row -> (0 until row.childCount).map { row.getChildAt(it).findViewById<View>(R.id.iv_team_selected).visibility } }
    }

    /** The selection circle of each sport row, as the drawable resource it was made from. */
    private fun Activity.sportMarks(): List<Int> {
        val rows = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_sports)
        return (0 until rows.childCount).map { i ->
            val icon = ((rows.getChildAt(i) as android.view.ViewGroup).getChildAt(0) as android.widget.ImageView).drawable
            // Robolectric's drawable shadow keeps the resource id the drawable was created from,
            // so marks are compared by resource rather than by pixels.
            org.robolectric.Shadows.shadowOf(icon).createdFromResId
        }
    }

    @Test
    fun aSportToggledIsSavedOnLeavingAndShownSelectedAgainWhileLeavingUntouchedKeepsIt() {
        Backend.reset()
        Users.openGate()
        Users.loginFan()
        val picker = open(TvSportSelectorActivity::class.java)
        runUntil { picker.shown.containsAll(listOf("Football", "Basketball")) }
        picker.clickText("Basketball")
        picker.findViewById<View>(R.id.back).performClick()
        assertTrue(picker.isFinishing)
        // The setting is a JSON array string; exactly one id means the click added Basketball and
        // nothing else ended up selected.
        runUntil { fanSetting(UserSetting.FAVOURITE_SPORT_IDS) == "[\"BASKET\"]" }

        val again = open(TvSportSelectorActivity::class.java)
        runUntil { again.shown.contains("Basketball") }
        // Two rows, Football then Basketball, so a green circle on the second shows the saved
        // choice read back.
        runUntil { again.sportMarks() == listOf(R.drawable.circle_empty, R.drawable.circle_green) } // the stored one shows selected
        again.onBackPressed() // Back saves what is selected: the stored sport stays
        runUntil { again.isFinishing }
        // A fixed sleep before a single assert: the check is that the setting does not change,
        // which a poll cannot show because it would pass on its first read.
        Thread.sleep(500)
        assertEquals("[\"BASKET\"]", fanSetting(UserSetting.FAVOURITE_SPORT_IDS))
    }

    @Test
    fun teamsOfBothCurrentSeasonsAreToggledWithTheirBadgeAndSaved() {
        Backend.reset()
        Users.openGate()
        Users.loginFan()
        val picker = open(TvTeamSelectorActivity::class.java)
        runUntil { picker.shown.containsAll(listOf("Rojos CF", "Azules CF", "Verdes CF", "Blancos CF", "Negros CF")) }
        // All five badges start hidden, so the fan begins with no favourite team.
        assertEquals(List(5) { View.GONE }, picker.teamBadges())
        picker.clickText("Azules CF")
        picker.clickText("Negros CF")
        runUntil { picker.teamBadges() == listOf(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE) }
        picker.clickText("Verdes CF")
        picker.clickText("Verdes CF") // a second toggle drops it again
        // The badges match the state before Verdes was clicked, so clicking a selected team
        // removes it.
        runUntil { picker.teamBadges() == listOf(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE) }
        picker.findViewById<View>(R.id.back).performClick()
        assertTrue(picker.isFinishing)
        // The stored array is parsed and compared as a set, so the order in which the ids are
        // saved does not matter.
        runUntil { fanSetting(UserSetting.FAVOURITE_TEAM_IDS)?.let { com.google.gson.JsonParser.parseString(it).asJsonArray.map { id -> id.asString }.toSet() } == setOf("t2", "t5") }
    }
}
