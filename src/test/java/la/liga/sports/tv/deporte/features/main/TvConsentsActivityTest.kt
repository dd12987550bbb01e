/*
 * Drives the consents screen for a guest in the first session. The policy is loaded into the
 * WebView as base64 data; the test reports the page as finished by hand and expects the WebView to
 * show and the loading view to hide. External and mail links are tried with activity checking
 * turned on. Each of the privacy and terms buttons opens a dialog whose WebView loads the
 * terms-policies endpoint for its type, and the test fetches that URL to check the page. Accept
 * finishes the screen, clears the first-session flag and makes the backend record the accepted
 * version under a key built from the guest id, the client id and the policy name.
 */
package la.liga.sports.tv.deporte.features.main

import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import es.zenvivex.laligatvott.common.dsp.DspSettings
import la.liga.sports.tv.deporte.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import support.Backend
import support.press
import support.startAsGuest
import support.waitUntil

/** The consents screen a guest sees in the first session. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class TvConsentsActivityTest {

    private fun consents() = Robolectric.buildActivity(TvConsentsActivity::class.java).setup().visible().get()

    @Test
    fun thePolicyShowsItsLinksOpenPagesAcceptStoresTheVersionAndBackLeaves() {
        val server = Backend.reset()
        val guest = startAsGuest()
        val screen = consents()
        waitUntil { screen.policyWebView != null }
        val web = screen.policyWebView!!
        // The loaded data is base64 text, decoded here with default flags.
        assertTrue(String(Base64.decode(shadowOf(web).lastLoadData.data, 0)).contains("<h1>Privacy policy</h1>"))
        // The WebView does not render here, so the page-finished callback is called directly to
        // run the screen's show-and-hide step.
        web.webViewClient.onPageFinished(web, "") // as the WebView reports the page drawn
        assertEquals(View.VISIBLE, web.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.loading_view).visibility)
        // On a TV without a browser or mail app, a link to elsewhere or to a mail address leaves the screen as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        for (link in listOf("https://elsewhere.example/", "mailto:help@example.com")) web.webViewClient.shouldOverrideUrlLoading(web, link)
        // Checking is turned off again so later starts are not affected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)

        for ((button, title, type) in listOf(Triple("btn_privacy", R.string.tv_privacidad, "privacy"), Triple("btn_terms", R.string.tv_condiciones, "terms"))) {
            screen.press(button)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            assertEquals(screen.getString(title), dialog.findViewById<TextView>(R.id.title).text.toString())
            val url = shadowOf(dialog.findViewById<WebView>(R.id.webView)).lastLoadedUrl
            // Only the part before the language parameter is compared, since the language value is
            // not fixed.
            assertEquals(server.baseUrl() + "api/v1/terms-policies?type=$type&", url.substringBefore("language=")) // one slash after the host
            // The URL is really fetched, and the page served for it must carry the heading for its
            // type.
            val page = java.net.URL(url).openStream().use { String(it.readAllBytes()) } // the stand-in serves the page
            assertTrue(page.contains("<h1>" + (if (type == "privacy") "Privacy policy" else "Terms and conditions") + "</h1>"))
            // The dialog is dismissed so the next button's dialog is the latest one.
            dialog.dismiss()
        }

        screen.press("btn_accept")
        assertTrue(screen.isFinishing)
        // Accepting clears the first-session flag.
        assertFalse(ConsentStorage(screen).getFirstSession()!!)
        val key = "guest:${guest.guestId}|${DspSettings.clientId}|PrivacyPolicy"
        waitUntil { key in server.acceptedPolicies() }
        val accepted = server.acceptedPolicies()[key]!!
        // The accepted record stores major version 1 and minor version 0 as JSON values, which are
        // read here as strings.
        assertEquals(listOf("1", "0"), listOf(accepted["MajorVersionAccepted"].asString, accepted["MinorVersionAccepted"].asString))

        val again = consents()
        // A second screen left with Back finishes without accepting anything.
        again.onBackPressedDispatcher.onBackPressed()
        assertTrue(again.isFinishing)
    }
}
