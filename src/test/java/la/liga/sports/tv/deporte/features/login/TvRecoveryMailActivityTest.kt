/*
 * Covers password recovery from both ends. The first test starts at the email login, checks that
 * the typed address travels to the recovery screen as its "email" extra, and checks that the
 * recovery screen fills its field with it, sends the reset and finishes with OK. It then hands
 * that result back and waits for the login screen to show its confirmation string. The second test
 * launches recovery directly: an address the backend does not know keeps the screen open with the
 * error string, and a malformed address is flagged when the field loses focus and is not sent.
 */
package la.liga.sports.tv.deporte.features.login

import android.app.Activity
import android.view.View
import android.widget.EditText
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.features.profile.TvEmailLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.Backend
import support.Users
import support.launch
import support.runFor
import support.runUntil
import support.shown

/** Password recovery from the email login: the reset is asked for a valid address; the login screen confirms it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class TvRecoveryMailActivityTest {

    @Test
    fun theResetIsMailedToAKnownAddressAndTheLoginScreenSaysSo() {
        val server = Backend.reset()
        Users.openGate()
        Users.signInGuest()
        val login = Robolectric.buildActivity(TvEmailLoginActivity::class.java).setup().visible().get()
        login.findViewById<EditText>(R.id.login_email_et).setText("fan@example.com")
        login.findViewById<View>(R.id.login_recovery_button).performClick()
        // The recovery screen is only started here; its intent is taken from the shadow's queue
        // and launched separately below.
        val asked = shadowOf(login).nextStartedActivity
        assertEquals("fan@example.com", asked.getStringExtra("email"))

        val recovery = launch(asked)
        assertEquals("fan@example.com", recovery.findViewById<EditText>(R.id.login_email_et).text.toString())
        // On the recovery screen this button sends the reset request.
        recovery.findViewById<View>(R.id.login_login_button).performClick()
        runUntil { recovery.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(recovery).resultCode)
        // The backend lists the reset addresses in the order they came, so the last entry is this
        // request.
        assertEquals("fan@example.com", server.passwordResets().last())

        // Results are not passed between activities here, so OK is handed to the login screen by
        // hand, which makes it show its confirmation.
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, null)
        runUntil { login.getString(R.string.tv_recovery_password_ok) in login.shown }
    }

    @Test
    fun anUnknownAddressShowsTheErrorSnackbarAndAMalformedOneIsNotSent() {
        val server = Backend.reset()
        Users.openGate()
        Users.signInGuest()
        val recovery = launch(android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), TvRecoveryMailActivity::class.java))
        // Read before both attempts; the final comparison expects the backend's reset list to read
        // the same after them.
        val sent = server.passwordResets()
        val field = recovery.findViewById<EditText>(R.id.login_email_et)
        val button = recovery.findViewById<View>(R.id.login_login_button)

        field.setText("nobody@example.com")
        button.performClick()
        // The error reaches the shown texts through the snackbar, and the screen stays open.
        runUntil { recovery.getString(R.string.tv_recovery_password_error) in recovery.shown }
        assertFalse(recovery.isFinishing)

        field.setText("not-an-address")
        field.onFocusChangeListener.onFocusChange(field, false) // leaving the field marks it wrong
        assertEquals(View.VISIBLE, recovery.findViewById<View>(R.id.invalid_email).visibility)
        button.performClick()
        // The one-second run gives a request time to go out, if the click had sent one.
        runFor(1_000)
        assertFalse(recovery.isFinishing)
        assertEquals(sent, server.passwordResets())
    }
}
