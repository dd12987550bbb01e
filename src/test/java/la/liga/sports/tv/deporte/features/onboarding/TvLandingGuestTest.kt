/*
 * Checks where each button of the guest landing leads. The backend is reset, a guest is signed in,
 * and the configuration and consent flag are set before the activity is built, so the landing
 * starts in the state the splash leaves. Started intents are read from the shadow's queue in the
 * order the buttons were pressed. Login results are then delivered back to the landing, and the
 * browse screen is launched and polled for its headers.
 */
package la.liga.sports.tv.deporte.features.onboarding

import android.app.Activity
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.models.dto.subscription.configuration.SubscriptionConfigurationProvider
import es.zenvivex.laligatvott.common.viewmodel.ConfigViewModel
import la.liga.sports.tv.deporte.features.login.TvLoginCodeActivity
import la.liga.sports.tv.deporte.features.main.ConsentStorage
import la.liga.sports.tv.deporte.features.main.TvMainActivity
import la.liga.sports.tv.deporte.features.profile.TvEmailLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.Backend
import support.await
import support.factory
import support.launch
import support.press
import support.startAsGuest
import support.texts
import support.waitUntil

/** The guest landing: its three buttons, and a login that comes back signed in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class TvLandingGuestTest {

    @Test
    fun exploreOpensTheBrowseScreenWithItsSixHeadersAndTheLoginButtonsOpenTheirScreens() {
        Backend.reset()
        startAsGuest()
        // What the splash's config gate leaves behind, and consents already accepted.
        SubscriptionConfigurationProvider.subscriptionConfiguration = factory.create(ConfigViewModel::class.java).getSubscriptionConfig().await()
        ConsentStorage(LaLigaApplication.instance).setFirstSession(false)
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so the buttons can be found and pressed.
        val landing = Robolectric.buildActivity(TvLandingGuest::class.java).setup().visible().get()
        val screen = shadowOf(landing)

        landing.press("btn_logn_pin")
        // The PIN screen's intent is kept because both results below are delivered against it;
        // nextStartedActivity takes each intent off the queue, so the next read sees the email
        // screen.
        val pin = screen.nextStartedActivity
        assertEquals(TvLoginCodeActivity::class.java.name, pin.component!!.className)
        landing.press("btn_login_mail")
        assertEquals(TvEmailLoginActivity::class.java.name, screen.nextStartedActivity.component!!.className)
        screen.receiveResult(pin, Activity.RESULT_CANCELED, null)
        assertNull(screen.nextStartedActivity) // a login given up leaves the guest here
        // Only RESULT_OK on the same request may start the main screen, so the landing has to act
        // on the result code.
        screen.receiveResult(pin, Activity.RESULT_OK, null)
        assertEquals(TvMainActivity::class.java.name, screen.nextStartedActivity.component!!.className)

        landing.press("btn_explore")
        val main = launch(screen.nextStartedActivity)
        val headers = listOf("Home", "Search", "Explore", "Schedule", "My TV", "Profile")
        // The list is compared in order, so a header that is missing, added or moved keeps
        // waitUntil polling.
        waitUntil { texts(main.window.decorView, "header_label") == headers }
    }
}
