/*
 * Opens the browse screen on Home and checks the names of its three rows. It checks that the
 * header repeats the title of whichever card is focused as the D-pad moves, and that cards start
 * activities for result with a request code for each kind. A public video opens the player with
 * the video as a serializable extra, and a container card opens the container screen with its id.
 * The second test reloads one row's adapter and checks that the adapter and the layout manager
 * still count the same entries.
 */
package la.liga.sports.tv.deporte.features.main

import android.os.Looper
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import androidx.recyclerview.widget.RecyclerView
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.adapters.ContentAdapter
import la.liga.sports.tv.deporte.features.player.TvPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.focusedTitle
import support.key
import support.openBrowse
import support.texts
import support.view

/** Home: the spotlight and the content rows, the header that follows the focus, and what a card opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class HomeContainerFragmentTest {

    @Test
    fun homeShowsItsRowsTheFocusedCardInTheHeaderAndOpensCardsWithTheirRequestCodes() {
        val main = openBrowse()
        // The row names in their on-screen order, top to bottom.
        assertEquals(listOf("SPOTLIGHTED", "Latest", "Explore"), texts(main.window.decorView, "tv_channel_name"))
        val header = main.view("header_layout")
        // Focus starts on the first spotlight card.
        assertEquals("Rojos v Azules: highlights", main.focusedTitle())
        main.key(KEYCODE_DPAD_RIGHT)
        assertEquals("Football magazine", main.focusedTitle())
        // The header's title follows the focus to the next card.
        assertEquals(listOf("Football magazine"), texts(header, "title"))

        // Down moves the focus into the Latest row.
        main.key(KEYCODE_DPAD_DOWN)
        main.key(KEYCODE_DPAD_CENTER) // a public video opens the player for it
        val player = shadowOf(main).nextStartedActivityForResult
        assertEquals(TvPlayerActivity::class.java.name, player.intent.component!!.className)
        // The video navigator test expects the same request code when a live opens the player.
        assertEquals(1254, player.requestCode)
        assertEquals("v1", (player.intent.getSerializableExtra("VIDEO_PARAM_KEY") as es.zenvivex.laligatvott.common.models.entities.videos.Video).id)

        main.key(KEYCODE_DPAD_DOWN)
        // The Explore row shows this channel's card title in capitals.
        assertEquals("MATCHES CHANNEL", main.focusedTitle())
        main.key(KEYCODE_DPAD_CENTER) // a container card opens the container screen
        val container = shadowOf(main).nextStartedActivityForResult
        assertEquals(TvContainerActivity::class.java.name, container.intent.component!!.className)
        // This request code differs from the player's, so a result handler can tell the two
        // screens apart.
        assertEquals(667, container.requestCode)
        assertEquals("ch-2", container.intent.getStringExtra("id"))
    }

    @Test
    fun aReloadedRowListsItsEntriesOnce() {
        val main = openBrowse()
        val row = main.findViewById<RecyclerView>(R.id.rv_front_channel_content)
        val adapter = row.adapter as ContentAdapter
        val count = adapter.itemCount
        adapter.reload()
        // Idling the main looper runs the work the reload posted before the counts are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(count, adapter.itemCount)
        // The layout manager's count must match too, which shows that the list was told about the
        // new contents and not only that the adapter holds them.
        assertEquals(count, row.layoutManager!!.itemCount)
    }
}
