package la.liga.sports.tv.deporte.features.login

import android.app.Activity
import android.os.SystemClock
import android.widget.TextView
import la.liga.sports.tv.deporte.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.Backend
import support.Users
import support.waitUntil

/** TV-code login: the code on screen, confirmed on a second device, signs the fan in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class TvLoginCodeActivityTest {

    @Test
    fun theCodeConfirmedOnASecondDeviceSignsTheFanInAndReturnsOk() {
        val server = Backend.reset()
        Users.openGate()
        Users.signInGuest()
        val screen = Robolectric.buildActivity(TvLoginCodeActivity::class.java).setup().visible().get()
        val code = screen.findViewById<TextView>(R.id.login_code_tv)
        waitUntil { code.text.isNotEmpty() }
        assertTrue(server.confirmTvCode(code.text.toString(), "fan@example.com"))
        println("DEBUG clock " + SystemClock.uptimeMillis())
        try { waitUntil(30) { screen.isFinishing } } finally { println("DEBUG clock " + SystemClock.uptimeMillis() + " user " + Users.stored?.idUser) }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
