/*
 * Tests the code login screen, which is built directly. It shows a code fetched for the current
 * guest and polls the backend until that code is confirmed. Every read of the code goes through
 * the helper that waits for the text to fill. One test lets a poll find the code unconfirmed, then
 * confirms it and checks the stored user, the kept guest id and the saved cToken. The other
 * expires the codes, checks that the old one is refused and ignored, and checks that a fresh
 * screen shows a different code.
 */
package la.liga.sports.tv.deporte.features.login

import android.app.Activity
import android.widget.TextView
import la.liga.sports.tv.deporte.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.Backend
import support.Users
import support.runFor
import support.runUntil

/** TV-code login: the code on screen, confirmed on a second device, signs the fan in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class TvLoginCodeActivityTest {

    /**
     * setup runs the create, start and resume steps, and visible attaches the window so that
     * clicks and focus work on its views.
     */
    private fun codeScreen() = Robolectric.buildActivity(TvLoginCodeActivity::class.java).setup().visible().get()

    /**
     * Waits because the code is filled in only after the request for it returns.
     */
    private fun shownCode(screen: Activity): String {
        val code = screen.findViewById<TextView>(R.id.login_code_tv)
        runUntil { code.text.isNotEmpty() }
        return code.text.toString()
    }

    @Test
    fun anUnconfirmedCodeKeepsPollingAndOnceConfirmedTheFanIsSignedInAndTheScreenReturnsOk() {
        val server = Backend.reset()
        Users.openGate()
        val guest = Users.signInGuest()
        val screen = codeScreen()
        val code = shownCode(screen)
        runFor(7_000) // the first poll (6 s) finds the code unconfirmed
        assertFalse(screen.isFinishing)

        assertTrue(server.confirmTvCode(code, "fan@example.com"))
        runUntil(20) { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val fan = Users.stored!!
        // The backend issues this user id on confirmation, and the stored user is no longer
        // flagged as a guest.
        assertEquals("u-1001" to false, fan.idUser to fan.isGuest)
        // The guest id from the earlier guest session carries over to the signed-in user.
        assertEquals(guest.guestId, fan.guestId)
        assertTrue(Users.authInfo(fan).cToken!!.startsWith("ct-")) // the subscription cToken is saved with the token
    }

    @Test
    fun anExpiredCodeIsNeverAcceptedAndOpeningTheScreenAgainShowsANewCode() {
        val server = Backend.reset()
        Users.openGate()
        Users.signInGuest()
        val screen = codeScreen()
        val old = shownCode(screen)
        // After expiry the backend refuses the old code, and seven seconds of polling must neither
        // finish the screen nor replace the guest.
        server.expireTvCodes()
        assertFalse(server.confirmTvCode(old, "fan@example.com"))
        runFor(7_000)
        assertFalse(screen.isFinishing)
        assertTrue(Users.stored!!.isGuest)

        // Back leaves with a cancelled result; the new screen that follows asks for a new code,
        // which must differ from the expired one.
        screen.findViewById<android.view.View>(R.id.back).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertNotEquals(old, shownCode(codeScreen()))
    }
}
