/*
 * Restores the session twice through UserViewModel's token refresh listener. The first time it
 * uses the token from a fresh login. The second time the stored user's encrypted auth info has
 * been overwritten with a copy whose expiresOn is 0.
 */
package es.zenvivex.laligatvott.common.repository

import es.zenvivex.laligatvott.common.listeners.UserListener
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.utils.security.CryptoHelper
import es.zenvivex.laligatvott.common.viewmodel.UserViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Backend
import support.Users
import support.Users.db
import support.Users.factory
import support.Users.stored
import support.waitUntil

/** Session restore: a stored token is kept while valid and refreshed through OAuth once expired. */
@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    @Before
    fun setUp() {
        Backend.reset()
        Users.openGate()
    }

    private fun restore(vm: UserViewModel): User? {
        var loaded: User? = null
        // Tracked apart from loaded because onUserLoaded may deliver null, which must still end
        // the wait.
        var called = false
        vm.registerTokenRefreshListener(object : UserListener {
            override fun onUserLoaded(user: User?) { loaded = user; called = true }
        })
        waitUntil { called }
        return loaded
    }

    @Test
    fun anExpiredTokenIsRefreshedAndStoredEncrypted() {
        val vm = factory.create(UserViewModel::class.java)
        val old = Users.authInfo(Users.loginFan(vm))
        assertEquals(old.accessToken, Users.authInfo(restore(vm)).accessToken)

        // Re-encrypts the old auth info with expiresOn set to 0 and writes it back through the
        // DAO, so the next restore meets an expired token.
        db.userDao().insertUser(stored!!.apply { encryptedAuthInfo = CryptoHelper.instance.encryptObject(old.apply { expiresOn = 0 }) })
        val loaded = restore(vm)
        val fresh = Users.authInfo(stored)
        assertNotEquals(old.accessToken, fresh.accessToken)
        assertEquals(fresh.accessToken, Users.authInfo(loaded).accessToken)
        // expiresOn is in epoch seconds, so the refreshed expiry must lie after the current time
        // in seconds.
        assertTrue(fresh.expiresOn > System.currentTimeMillis() / 1000)
        // The stored encrypted text must not contain the new access token in plain form.
        assertFalse(stored!!.encryptedAuthInfo!!.contains(fresh.accessToken!!))
        // The refreshed token must be accepted by the DSP API and give back the logged-in fan's
        // id.
        assertEquals("u-1001", factory.getOrCreateDspApi().getDspUser("Bearer ${fresh.accessToken}").execute().body()!!.idUser)
    }
}
