/*
 * Checks the minimum-version gate. With a minimum equal to the app's own version, the browse
 * screen stays. With a higher minimum, it is finished and the update screen is started, whose
 * button opens a store link for the package. restore resets the minimum after every test because
 * the backend server is shared. The second test calls VersionChecker directly to pin down how
 * versions compare part by part.
 */
package la.liga.sports.tv.deporte.features.update

import android.content.Intent
import android.net.Uri
import es.zenvivex.laligatvott.common.version.VersionChecker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.Backend
import support.awaitStarted
import support.launch
import support.openBrowse
import support.pass
import support.press

/** The forced update: a configuration asking for a newer app than this one sends the user to the store. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class TvUpdateActivityTest {

    /**
     * Runs after each test, pass or fail, so a raised minimum cannot leak into later tests.
     */
    @After
    fun restore() = Backend.server.setMinimalAppVersion("7.0.0")

    @Test
    fun aNewerMinimumOpensTheUpdateScreenWhoseButtonOpensTheStoreAndTheAppsOwnVersionGoesOn() {
        // An equal minimum must not force an update; a second of passing gives the check time to
        // run before asserting that nothing was started.
        Backend.server.setMinimalAppVersion("7.13.0") // this app's own version
        val current = openBrowse()
        pass(1000)
        assertNull(shadowOf(current).nextStartedActivity)
        assertFalse(current.isFinishing)

        // 7.14 is higher in the minor part than 7.13, so this time browse is finished and replaced
        // by the update screen.
        Backend.server.setMinimalAppVersion("7.14")
        val old = openBrowse()
        val update = old.awaitStarted()
        assertEquals(TvUpdateActivity::class.java.name, update.component!!.className)
        assertTrue(old.isFinishing)
        val screen = launch(update)
        screen.press("btn_update")
        val store = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store link is opened with ACTION_VIEW and carries the app's package id as the
        // details query.
        assertEquals(Uri.parse("market://details?id=la.liga.sports.tv.deporte"), store.data)
    }

    @Test
    fun anUpdateIsNeededOnlyForAHigherMajorMinorOrMaintenance() {
        // Each true case is higher in exactly one part: the major for 8, the minor for 7.14, the
        // maintenance for 7.13.3. 7.12.9 and 6.99.99 show that a lower earlier part outweighs any
        // higher later part.
        val checker = VersionChecker("7.13.2")
        assertTrue(checker.isUpdateRequired("8"))
        assertTrue(checker.isUpdateRequired("7.14"))
        assertTrue(checker.isUpdateRequired("7.13.3"))
        assertFalse(checker.isUpdateRequired("7.13")) // a missing part counts as lower than any
        assertFalse(checker.isUpdateRequired("7.12.9"))
        assertFalse(checker.isUpdateRequired("6.99.99"))
        assertFalse(checker.isUpdateRequired("seven")) // unreadable: no update
        assertFalse(checker.isUpdateRequired(""))
    }
}
