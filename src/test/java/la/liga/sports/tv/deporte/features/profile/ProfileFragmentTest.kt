/*
 * Opens the main screen through a profile deep link and follows the profile tab through a guest
 * login, the fan's sections and logout, as well as the unpaid subscription page and a recreated
 * view. openProfile first awaits the subscription configuration and clears the first-session flag,
 * then launches TvMainActivity with a deepLink extra whose path picks the section. The menu is
 * read from the labels of the profile recycler view. Most steps poll, because login state and
 * subscriptions arrive asynchronously.
 */
package la.liga.sports.tv.deporte.features.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.cache.SubscriptionCache
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.models.dto.subscription.configuration.SubscriptionConfigurationProvider
import es.zenvivex.laligatvott.common.viewmodel.ConfigViewModel
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.features.main.ConsentStorage
import la.liga.sports.tv.deporte.features.main.TvMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.Backend
import support.Users
import support.await
import support.clickText
import support.factory
import support.launch
import support.reloadSubscriptions
import support.runFor
import support.runUntil
import support.shown
import support.texts

/** The profile tab: a guest logs in with the code shown there, sees the fan's sections, and logs out again. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class ProfileFragmentTest {

    /**
     * Must follow the backend reset and the gate opening, since it awaits the configuration from
     * that backend.
     */
    private fun openProfile(path: String): Activity {
        SubscriptionConfigurationProvider.subscriptionConfiguration = factory.create(ConfigViewModel::class.java).getSubscriptionConfig().await()
        ConsentStorage(LaLigaApplication.instance).setFirstSession(false)
        return launch(Intent(LaLigaApplication.instance, TvMainActivity::class.java).putExtra("deepLink", Uri.parse("https://tv.example$path")))
    }

    /**
     * Returns an empty list while the recycler view is absent, so a poll keeps waiting instead of
     * failing on a null view.
     */
    private fun Activity.menu(): List<String> = findViewById<android.view.View?>(R.id.profile_recycler_view)?.let { texts(it, "textView") } ?: emptyList()

    @Test
    fun aGuestLogsInWithTheCodeSeesTheFansSectionsAndLogsOutToTheGuestMenu() {
        val server = Backend.reset()
        Users.openGate()
        val guest = Users.signInGuest()
        val main = openProfile("/profile")
        // Waits for both the guest menu and a non-empty login code, because the next step confirms
        // that code.
        runUntil { main.menu() == listOf("Log in", "Help") && main.findViewById<TextView>(R.id.login_code_tv)?.text?.isNotEmpty() == true }
        assertTrue(main.shown.containsAll(listOf("Terms and conditions", "Privacy policy"))) // the login section in frame_layout

        // Confirming the displayed code for the fan's address on the server is what signs the
        // waiting screen in; confirmTvCode reports whether the code was accepted.
        assertTrue(server.confirmTvCode(main.findViewById<TextView>(R.id.login_code_tv).text.toString(), "fan@example.com"))
        // A longer wait, because the screen must notice the confirmed code and then reload the
        // profile.
        runUntil(30) { main.menu() == listOf("My profile", "Favourite sports", "Favourite teams", "Help", "Log out") }
        assertTrue("Alex Fan" in main.shown)
        main.clickText("My profile")
        runUntil { main.shown.containsAll(listOf("Alex", "Fan", "fan@example.com")) } // read-only, from the platform's profile
        main.clickText("Help")
        // Help is matched by the first ten characters of any shown line, so a shown line counts if
        // its start occurs in the support string.
        runUntil { main.getString(R.string.tv_suport_text).let { help -> main.shown.any { it.isNotEmpty() && help.contains(it.take(10)) } } }

        // The cache is filled with an empty list before logout, so the final null check shows that
        // logout clears it, not that it was never set.
        SubscriptionCache.instance.setSubscriptions(emptyList())
        main.clickText("Log out")
        runUntil { Users.stored!!.isGuest && main.menu() == listOf("Log in", "Help") }
        // Logout returns to the same guest identity and creates no new guest.
        assertEquals(guest.guestId, Users.stored!!.guestId)
        assertNull(SubscriptionCache.getSubscriptions()) // cleared once the user is a guest again
    }

    @Test
    fun theSubscriptionPageOfAFanWithoutProductsShowsTheUnpaidState() {
        Backend.reset()
        Users.openGate()
        Users.signInGuest()
        reloadSubscriptions() // unpaid: no product, no purchase
        runUntil { SubscriptionCache.instance.isSubscriptionsEmpty } // the reload has reached the cache
        // A guest's link waits in the holder until a fan signs in. Opened by a fan, the screen's
        // first subscriptions update may come after the link and reopen the first section.
        val main = openProfile("/profile/subscription")
        runUntil { main.menu() == listOf("Log in", "Help") }
        // A second of running while still a guest lets the link settle in its holder before the
        // fan signs in, in the order the comment above describes.
        runFor(1000)
        Users.loginFan()
        // The fan's sign-in releases the held link, and the page must then show the
        // no-subscription text taken from the empty cache.
        runUntil(40) { main.getString(R.string.tv_no_subscription) in main.shown }
        assertTrue(SubscriptionCache.instance.isSubscriptionsEmpty)
        assertTrue("Subscription" !in main.menu() && "Your subscription" !in main.menu()) // no product held: no menu entry
    }

    @Test
    fun aRecreatedViewGetsItsMenuAgain() {
        Backend.reset()
        Users.openGate()
        Users.signInGuest()
        val main = openProfile("/profile") as FragmentActivity
        runUntil { main.menu() == listOf("Log in", "Help") }
        // Walks the fragment tree depth first, since ProfileFragment may sit inside another
        // fragment.
        fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }
        val profile = main.supportFragmentManager.fragments.flatMap { it.all() }.first { it is ProfileFragment }
        // Detaching and then reattaching with commitNow tears down and rebuilds the fragment's
        // view at once, and the new view must fill its menu again.
        profile.parentFragmentManager.beginTransaction().detach(profile).commitNow()
        profile.parentFragmentManager.beginTransaction().attach(profile).commitNow()
        runUntil { main.menu() == listOf("Log in", "Help") }
    }
}
