/*
 * Logs a fan in and has the backend expire the tokens. It then calls two APIs through the shared
 * factory and compares the stored auth info with what the login produced.
 */
package es.zenvivex.laligatvott.common.auth

import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Backend
import support.Users
import support.Users.factory
import support.Users.stored

/** A 401 on an expired session is answered by refreshing the tokens and replaying the request. */
@RunWith(RobolectricTestRunner::class)
class TokenAuthenticatorTest {
    @Test
    fun aRejectedCallIsReplayedWithRefreshedTokensThatAreStored() {
        val server = Backend.reset()
        Users.openGate()
        val old = Users.authInfo(Users.loginFan())
        server.expireTokens()

        assertTrue(factory.getOrCreateSubscriptionApi().getPurchased().execute().isSuccessful)
        val fresh = Users.authInfo(stored)
        assertNotEquals(old.accessToken, fresh.accessToken)
        assertTrue(fresh.cToken.startsWith("ct-"))
        assertNotEquals(old.cToken, fresh.cToken)
        // The second API is called with the stored header, which must already hold the refreshed
        // token.
        assertTrue(factory.getOrCreateDspApi().getDspUser(stored!!.authorizationHeader).execute().isSuccessful)
    }
}
