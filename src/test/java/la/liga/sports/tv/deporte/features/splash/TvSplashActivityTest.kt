/*
 * Runs the splash activity and checks where it routes. A first run signs in a guest and goes to
 * the guest landing, which then asks for consents; a later run reuses that guest and skips them.
 * The failure test breaks the configuration twice, first by dropping a key and then by pointing
 * the bootstrap URL at a closed port. Each time it expects the network error dialog, whose button
 * finishes the splash. The property and the API factory are restored in a finally block because
 * later tests rely on both.
 */
package la.liga.sports.tv.deporte.features.splash

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import es.zenvivex.laligatvott.common.helpers.buildUserAgent
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.features.main.ConsentStorage
import la.liga.sports.tv.deporte.features.main.TvConsentsActivity
import la.liga.sports.tv.deporte.features.onboarding.TvLandingGuest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import support.Backend
import support.Users
import support.awaitStarted
import support.factory
import support.launch
import support.waitUntil
import java.net.ServerSocket

/** App start: the splash's config gate and its routing of the user. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class TvSplashActivityTest {

    /**
     * setup() without visible() is enough, since routing starts from the lifecycle; awaitStarted
     * then waits for the intent the splash fires.
     */
    private fun splash() = Robolectric.buildActivity(TvSplashActivity::class.java).setup().get()

    @Test
    fun aFirstRunSignsInAGuestWhoIsAskedForConsentsOnceAndThenReturnsStraightToTheLanding() {
        Backend.reset()
        assertTrue(buildUserAgent("", "").contains("7.13.0 (202104280)")) // the version the application sets

        val first = splash()
        val toLanding = first.awaitStarted()
        assertEquals(TvLandingGuest::class.java.name, toLanding.component!!.className)
        assertTrue(first.isFinishing)
        // The guest is now the stored user, and the backend holds a record for it.
        val guest = Users.stored!!
        assertTrue(guest.isGuest)
        assertNotNull(Users.guestRecord(guest))
        // On a first session, launching the landing forwards straight to the consents screen.
        assertEquals(TvConsentsActivity::class.java.name, launch(toLanding).awaitStarted().component!!.className)

        ConsentStorage(first).setFirstSession(false) // what Accept on the consents screen stores
        val toLandingAgain = splash().awaitStarted()
        assertEquals(TvLandingGuest::class.java.name, toLandingAgain.component!!.className)
        // The second run keeps the guest id, so no new guest is signed in.
        assertEquals(guest.guestId, Users.stored!!.guestId)
        val landing = launch(toLandingAgain)
        // The main looper is drained so that any start the landing would make has happened before
        // checking that none did.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(shadowOf(landing).nextStartedActivity)
    }

    @Test
    fun aConfigMissingAKeyOrOutOfReachShowsTheNetworkErrorWhoseButtonClosesTheSplash() {
        val server = Backend.reset()
        // A configuration lacking one key must close the gate just as a missing configuration
        // does.
        server.setConfigMissingKey("Tenant")
        networkErrorCloses()

        // With no complete configuration kept from before, an unreachable server closes the gate too.
        val closedPort = ServerSocket(0).use { it.localPort }
        // Binding port 0 and closing the socket at once yields a local port with no listener, so
        // requests to it fail to connect.
        System.setProperty("bootstrap.config.url", "http://127.0.0.1:$closedPort/")
        try {
            // The API clients are dropped so they are built again with the new base URL; otherwise
            // they would keep reaching the working server.
            factory.clearAllApis()
            networkErrorCloses()
        } finally {
            System.setProperty("bootstrap.config.url", server.baseUrl())
            factory.clearAllApis()
        }
    }

    private fun networkErrorCloses() {
        val activity = splash()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The message must be the network error string whichever failure caused it.
        assertEquals(activity.getString(R.string.error_network), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { activity.isFinishing } // the dialog hands the click on through the main looper
    }
}
