/*
 * Drives the landing activity in its three types on a TV-sized landscape configuration. Each test
 * resets the backend, opens the gate, signs a user in, and only then launches a landing through
 * the shared helper. The helper first loads the subscription configuration through the config view
 * model and stores it on the provider, so the landing and the assertions on its texts read the
 * same configuration. The register test chains into the code login screen and hands its result
 * back by hand. The subscription test flips the purchase flag between two launches. The
 * geo-blocked test checks the notice and the Accept button.
 */
package la.liga.sports.tv.deporte.features.landing

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.cache.SubscriptionCache
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.models.dto.subscription.configuration.SubscriptionConfigurationProvider
import es.zenvivex.laligatvott.common.viewmodel.ConfigViewModel
import es.zenvivex.laligatvott.common.viewmodel.SubscriptionViewModel
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.features.login.TvLoginCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.Backend
import support.Users
import support.await
import support.factory
import support.launch
import support.press
import support.reloadSubscriptions
import support.runUntil
import support.shown

/** The landings: register (log in, then back to the caller with OK), subscription (by the products held) and geo-blocked. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class TvLandingActivityTest {

    /**
     * Must run after the backend is reset and the user signed in, because it fetches the
     * configuration from that backend. The landing type travels as a serializable extra, under the
     * same key the video navigator test reads back from the intent the app builds.
     */
    private fun landing(type: TvLandingActivity.LandingType): Activity {
        SubscriptionConfigurationProvider.subscriptionConfiguration = factory.create(ConfigViewModel::class.java).getSubscriptionConfig().await()
        return launch(Intent(LaLigaApplication.instance, TvLandingActivity::class.java).putExtra("LANDING_TYPE_KEY", type))
    }

    /**
     * A getter, so each read goes to whatever configuration the provider holds at that moment; it
     * matches the landing only after the helper above has run.
     */
    private val texts get() = SubscriptionConfigurationProvider.subscriptionConfiguration.texts

    @Test
    fun theRegisterLandingLogsTheGuestInWithTheCodeAndReturnsOkToItsCaller() {
        val server = Backend.reset()
        Users.openGate()
        Users.signInGuest()
        val screen = landing(TvLandingActivity.LandingType.REGISTER)
        // The log-in button only starts the code login activity; the start is taken from the
        // shadow's queue and checked before that screen is launched on its own.
        screen.press("btn_logn_pin")
        val asked = shadowOf(screen).nextStartedActivity
        assertEquals(TvLoginCodeActivity::class.java.name, asked.component!!.className)
        val pin = launch(asked)
        val code = pin.findViewById<TextView>(R.id.login_code_tv)
        // The code arrives asynchronously, so reading the text before it fills would give an empty
        // string.
        runUntil { code.text.isNotEmpty() }
        // Confirming the code on the backend plays the second device; the call returns true only
        // for a code the backend accepts.
        assertTrue(server.confirmTvCode(code.text.toString(), "fan@example.com"))
        // The code screen finishes only after one of its polls sees the confirmation, and by then
        // the stored user has become a registered one.
        runUntil(20) { pin.isFinishing }
        assertFalse(Users.stored!!.isGuest)

        // Results are not passed between activities here, so the login screen's own result code is
        // handed to the landing by hand.
        shadowOf(screen).receiveResult(asked, shadowOf(pin).resultCode, null)
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode) // the caller then goes on as the fan
    }

    @Test
    fun theSubscriptionLandingSaysContentSoonWithoutProductsAndShowsTheActiveSubscriptionScreenWithOne() {
        val server = Backend.reset()
        Users.openGate()
        Users.loginFan()
        assertFalse(factory.create(SubscriptionViewModel::class.java).isSubscribed().await()!!) // the stand-in answers unpaid
        // With no active products in the cache, the landing takes its coming-soon branch.
        assertFalse(SubscriptionCache.hasActiveProducts())
        val soon = landing(TvLandingActivity.LandingType.SUBSCRIPTION)
        // In that branch the texts are fixed strings, not texts from the configuration.
        runUntil { soon.shown.containsAll(listOf("Coming soon", "This content will be available soon")) }

        server.setPurchased(true) // test code only
        assertTrue(factory.create(SubscriptionViewModel::class.java).isSubscribed().await()!!)
        // A second launch is needed because the first landing has already chosen its content from
        // the unpaid state.
        val active = landing(TvLandingActivity.LandingType.SUBSCRIPTION)
        runUntil { active.shown.containsAll(listOf(texts.subscriptionNeededTitle.toString(), texts.subscriptionNeededSubtitle.toString())) }
        // The purchase flag is put back and the subscriptions reloaded, so the cache reads unpaid
        // again for whatever runs next in the process.
        server.setPurchased(false)
        reloadSubscriptions()
    }

    @Test
    fun theGeoBlockedLandingShowsItsNoticeAndAcceptLeaves() {
        Backend.reset()
        Users.openGate()
        Users.signInGuest()
        val screen = landing(TvLandingActivity.LandingType.GEO_FORBIDDEN)
        runUntil { screen.shown.containsAll(listOf(texts.geobloquedTitle.toString(), texts.geobloquedsubtitle.toString())) }
        screen.press("btn_accept")
        // Accept finishes the screen straight away, with nothing to wait for.
        assertTrue(screen.isFinishing)
    }
}
