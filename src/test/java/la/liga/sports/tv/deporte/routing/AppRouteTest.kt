package la.liga.sports.tv.deporte.routing

import android.content.Intent
import android.net.Uri
import es.zenvivex.laligatvott.common.deeplink.DeepLinkHolder
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import la.liga.sports.tv.deporte.features.main.ChannelsFragment
import la.liga.sports.tv.deporte.features.main.HomeContainerFragment
import la.liga.sports.tv.deporte.features.main.ScheduleFragment
import la.liga.sports.tv.deporte.features.main.TvContainerActivity
import la.liga.sports.tv.deporte.features.main.TvMainActivity
import la.liga.sports.tv.deporte.features.onboarding.TvLandingGuest
import la.liga.sports.tv.deporte.features.player.TvPlayerActivity
import la.liga.sports.tv.deporte.features.profile.ProfileFragment
import la.liga.sports.tv.deporte.features.search.SearchFragment
import la.liga.sports.tv.deporte.features.splash.TvSplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.awaitStarted
import support.launch
import support.openBrowse
import support.pass
import support.texts
import support.waitUntil

/** Deep links: the launcher hands a link on, and the browse screen goes where its path says. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class AppRouteTest {
    /**
     * The base web address that every test path is appended to.
     */
    private val web = "https://www.kickoffstream.example"

    @Test
    fun aLinkGoesFromTheLauncherToTheBrowseScreenWhichOpensTheTabContainerOrVideoItNames() {
        openBrowse() // a returning guest
        val link = Uri.parse("$web/lives")
        // A VIEW intent carrying the link is the way the launcher receives a deep link.
        val splash = Robolectric.buildActivity(TvSplashActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        // Waits up to 20 seconds for the splash screen to start its next activity.
        val landing = splash.awaitStarted(20)
        assertEquals(TvLandingGuest::class.java.name, landing.component!!.className)
        assertEquals(link, landing.getParcelableExtra<Uri>("deepLink"))

        fun open(path: String): TvMainActivity {
            // Each call builds a fresh main activity with the link in its "deepLink" extra, then
            // lets 1.5 seconds of delayed steps run so the routing can happen.
            val main = launch(Intent(LaLigaApplication.instance, TvMainActivity::class.java).putExtra("deepLink", Uri.parse(web + path))) as TvMainActivity
            pass(1500)
            return main
        }
        // "/nowhere" maps to no known route, so the test expects the home container as the
        // fallback.
        val tabs = mapOf("/lives" to ScheduleFragment::class, "/channels" to ChannelsFragment::class, "/profile" to ProfileFragment::class,
            "/search" to SearchFragment::class, "/nowhere" to HomeContainerFragment::class)
        for ((path, page) in tabs) {
            val main = open(path)
            waitUntil { page.isInstance(main.getCurrentContent()) }
        }

        // The encoded space (%20) must reach the search field decoded, as "azules verdes".
        val search = open("/search/azules%20verdes")
        waitUntil { search.getCurrentContent() is SearchFragment && texts(search.window.decorView, "tw_search") == listOf("azules verdes") }

        val channel = open("/channels/ch-2") // the Explore tab, then the channel
        waitUntil { channel.getCurrentContent() is ChannelsFragment }
        // The container intent may already be queued by the time the Explore tab shows; if it is
        // not, the test waits for it.
        val container = shadowOf(channel).nextStartedActivity ?: channel.awaitStarted()
        assertEquals(TvContainerActivity::class.java.name, container.component!!.className)
        assertEquals("ch-2", container.getStringExtra("id"))

        val video = open("/video/v1")
        val player = video.awaitStarted()
        assertEquals(TvPlayerActivity::class.java.name, player.component!!.className)
        // The player receives a serialized Video whose id is the last path segment.
        assertEquals("v1", (player.getSerializableExtra("VIDEO_PARAM_KEY") as Video).id)
        assertEquals(null, DeepLinkHolder.instance.uri) // each link is used once
    }

    @Test
    fun pathsMatchWholeOrByTheirPrefixWithAValueAndTheSearchTextIsDecoded() {
        val route = AppRoute()
        // Upper-case "HOME" still matches, so the test expects matching to ignore case.
        assertTrue(route.matchesPath("$web/HOME"))
        assertTrue(route.matchesPath("$web/video/v1"))
        // A prefix route with no value after it does not match.
        assertFalse(route.matchesPath("$web/video"))
        // A longer word that only starts with a route name does not match either.
        assertFalse(route.matchesPath("$web/videos"))
        assertFalse(route.matchesPath("app://home")) // not a web address
        // A "+" in the search value decodes to a space.
        assertEquals("real madrid", AppRoute(Uri.parse("$web/search/real+madrid")).getSearchText())
        // A leading language segment such as "/es" is skipped before the route is read.
        assertEquals("v9", AppRoute(Uri.parse("$web/es/video/v9")).getVideoId())
    }
}
