/*
 * Drives the search page inside the browse screen. It clicks on-screen keyboard keys by adapter
 * position and reads the query and results by view id name. searchText is set before showSearch,
 * so the page opens with a query already typed. Each key is followed by a short pass, and queries
 * under three characters hide the result list. Tapping a result starts the player for a result,
 * with its Video.
 */
package la.liga.sports.tv.deporte.features.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import la.liga.sports.tv.deporte.features.main.TvMainActivity
import la.liga.sports.tv.deporte.features.player.TvPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.openBrowse
import support.pass
import support.texts
import support.waitUntil

/** Search: the on-screen keyboard builds the text; from three characters the stand-in's matches show. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class SearchFragmentTest {

    @Test
    fun theKeyboardsTextSearchesFromThreeCharactersAndAResultOpensItsVideo() {
        val main = openBrowse()
        TvMainActivity.searchText = "azul" // as a /search/azul link leaves it
        main.showSearch()
        waitUntil { main.getCurrentContent() is SearchFragment }
        val page = main.getCurrentContent()!!.requireView()
        // Views are looked up by resource name at runtime, so a renamed id surfaces here as a
        // missing view.
        fun view(name: String): View = page.findViewById(main.resources.getIdentifier(name, "id", main.packageName))
        val keyboard = view("rv_keyboard") as RecyclerView
        // Keys are addressed by adapter position, not by label; each click gets a 100 ms pass so
        // the query view updates before the next key.
        fun press(vararg positions: Int) = positions.forEach { keyboard.findViewHolderForAdapterPosition(it)!!.itemView.performClick(); pass(100) }
        val videos = listOf("Rojos v Azules: highlights", "Azules v Verdes: full match", "Live now: Azules v Verdes",
            "Tomorrow: Azules v Verdes", "Tomorrow late: Verdes v Azules")
        waitUntil { texts(page, "tw_search") == listOf("azul") && texts(view("rv_videos"), "tv_video_title") == videos }
        assertEquals(videos, texts(view("rv_list"), "tv_autocomplete"))

        // Five deletes on the four-letter query empty it, and the extra delete on an empty query
        // changes nothing.
        press(37, 37, 37, 37, 37) // delete, one more than there is
        assertEquals(listOf(""), texts(page, "tw_search"))
        // Two letters stay below the three-character threshold, so the result list is gone.
        press(17, 14) // "ro": too short to search
        assertEquals(listOf("ro"), texts(page, "tw_search"))
        assertEquals(View.GONE, view("rv_videos").visibility)
        press(9) // "roj"
        // At three characters the search runs, and the list must hold these matches in this order.
        waitUntil { texts(view("rv_videos"), "tv_video_title") == listOf("Rojos v Azules: highlights", "Rojos press conference", "Verdes v Rojos: live") }
        press(36) // space
        // A trailing space is kept in the query text.
        assertEquals(listOf("roj "), texts(page, "tw_search"))

        (view("rv_videos") as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val player = shadowOf(main).nextStartedActivityForResult
        assertEquals(TvPlayerActivity::class.java.name, player.intent.component!!.className)
        // The first result's intent carries the Video under the player's extra key, with v1 as its
        // id.
        assertEquals("v1", (player.intent.getSerializableExtra("VIDEO_PARAM_KEY") as Video).id)
    }
}
