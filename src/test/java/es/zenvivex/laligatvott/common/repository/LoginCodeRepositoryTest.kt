package es.zenvivex.laligatvott.common.repository

import es.zenvivex.laligatvott.common.viewmodel.TvLoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Backend
import support.Users
import support.Users.factory
import support.Users.stored
import support.await
import support.waitUntil

/** TV-code login: a code is issued, polled until the second device confirms it, then the fan is stored. */
@RunWith(RobolectricTestRunner::class)
class LoginCodeRepositoryTest {
    @Test
    fun aConfirmedTvCodeLogsTheFanIn() {
        val server = Backend.reset()
        Users.openGate()
        val guest = Users.signInGuest()
        val vm = factory.create(TvLoginViewModel::class.java)
        val code = vm.getLoginCode().await()
        assertEquals(6, code.length)
        val polled = vm.getTvLoginInfo(code)
        assertTrue(server.confirmTvCode(code, "fan@example.com"))
        val auth = polled.await(20).auth!!

        vm.saveAuthInfo(auth)
        assertEquals(auth.accessToken, Users.authInfo(stored).accessToken)
        val fan = vm.fetchUser(auth.accessToken).await().data!!
        assertEquals("u-1001", fan.idUser)
        assertEquals("u-1001", stored!!.idUser)
        assertFalse(stored!!.isGuest)
        // The fetch also converts the guest; waiting for it keeps its answer out of the next test
        waitUntil { Users.guestRecord(guest)!!.contains("\"ConvertedToFan\":true") }
    }
}
