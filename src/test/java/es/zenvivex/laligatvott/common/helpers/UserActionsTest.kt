/*
 * Signs in a guest and calls the application's onResume as the process lifecycle would. It then
 * polls the backend's recorded user actions for one owned by that guest.
 */
package es.zenvivex.laligatvott.common.helpers

import androidx.lifecycle.ProcessLifecycleOwner
import es.zenvivex.laligatvott.common.dsp.DspSettings
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import la.liga.sports.tv.deporte.core.TvOttApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Backend
import support.Users
import support.waitUntil

/** Foregrounding the app sends the OPEN_APP user action for the stored guest. */
@RunWith(RobolectricTestRunner::class)
class UserActionsTest {
    @Test
    fun foregroundingSendsOpenAppForTheGuest() {
        val server = Backend.reset()
        Users.openGate()
        val owner = "guest:" + Users.signInGuest().guestId
        (LaLigaApplication.instance as TvOttApplication).onResume(ProcessLifecycleOwner.get())
        // The action arrives asynchronously, so the test polls first; single then also fails if it
        // was sent twice.
        waitUntil { server.userActions().any { it["owner"].asString == owner } }
        val action = server.userActions().single { it["owner"].asString == owner }
        assertEquals("APP_LALIGA_TV_OPEN_APP", action["ActionId"].asString)
        assertEquals(DspSettings.clientId, action["ClientId"].asString)
        assertEquals("", action["ContextData"].asString)
    }
}
