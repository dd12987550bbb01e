/*
 * Fills in the email login form and checks the outcomes. A known fan closes it with RESULT_OK and
 * becomes the stored user, while bad input keeps it open with the error label shown. logIn sets
 * both fields before clicking, so the click sees the texts just typed. Each case starts from a
 * reset backend, an open gate and a signed-in guest, whom a successful login replaces.
 */
package la.liga.sports.tv.deporte.features.profile

import android.app.Activity
import android.view.View
import android.widget.EditText
import la.liga.sports.tv.deporte.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.Backend
import support.Users
import support.runUntil

/** The email login form: a known fan signs in, a wrong password or a malformed address shows the error label. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class TvEmailLoginActivityTest {

    private fun Activity.logIn(email: String, password: String) {
        findViewById<EditText>(R.id.login_email_et).setText(email)
        findViewById<EditText>(R.id.login_password_et).setText(password)
        findViewById<View>(R.id.login_login_button).performClick()
    }

    /**
     * Only the label's visibility is read; its text is not checked.
     */
    private val Activity.errorShown get() = findViewById<View>(R.id.login_error_tv).visibility == View.VISIBLE

    @Test
    fun aKnownFanSignsInAndTheScreenReturnsOk() {
        Backend.reset()
        Users.openGate()
        Users.signInGuest()
        val screen = Robolectric.buildActivity(TvEmailLoginActivity::class.java).setup().visible().get()
        screen.logIn("fan@example.com", "secret1")
        runUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        runUntil { Users.stored?.idUser == "u-1001" } // the fan the platform holds replaces the guest
        assertFalse(Users.stored!!.isGuest)
    }

    @Test
    fun aWrongPasswordOrAMalformedAddressShowsTheErrorLabelAndBackCancels() {
        Backend.reset()
        Users.openGate()
        Users.signInGuest()
        val screen = Robolectric.buildActivity(TvEmailLoginActivity::class.java).setup().visible().get()
        assertFalse(screen.errorShown)
        // A wrong password, an empty address and a malformed address must each show the error
        // without finishing the screen.
        for ((email, password) in listOf("fan@example.com" to "wrong", "" to "secret1", "fan@" to "secret1")) {
            screen.logIn(email, password)
            runUntil { screen.errorShown }
            assertFalse(screen.isFinishing)
            // The label is hidden by hand between cases, so the next runUntil must see it reappear
            // for that input rather than pass at once on the earlier error.
            screen.findViewById<View>(R.id.login_error_tv).visibility = View.GONE
        }

        screen.findViewById<View>(R.id.back).performClick() // the back view now closes the form as Back does
        assertTrue(screen.isFinishing)
        // Leaving by the back view finishes the screen with RESULT_CANCELED rather than OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }
}
