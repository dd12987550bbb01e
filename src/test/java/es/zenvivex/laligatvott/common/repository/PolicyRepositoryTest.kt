/*
 * Loads the privacy-policy metadata as a guest, sends back acceptance of that same version, and
 * reads what the backend recorded.
 */
package es.zenvivex.laligatvott.common.repository

import es.zenvivex.laligatvott.common.viewmodel.LegalConditionsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Backend
import support.await
import support.factory
import support.startAsGuest
import support.waitUntil

/** The privacy policy a guest is shown, and the guest's acceptance of it. */
@RunWith(RobolectricTestRunner::class)
class PolicyRepositoryTest {

    @Test
    fun aGuestLoadsTheCurrentPolicyAndAcceptsIt() {
        val server = Backend.reset()
        startAsGuest()
        val legal = factory.create(LegalConditionsViewModel::class.java)
        val policy = legal.getPolicyMetadata().await().data!!
        // The major and minor versions arrive as text, "1" and "0".
        assertEquals(listOf("1", "0"), listOf(policy.majorText, policy.minorText))
        assertTrue(String(java.util.Base64.getDecoder().decode(policy.file)).contains("<h1>Privacy policy</h1>")) // the page itself, base64

        legal.setPolicyVersion(policy.majorText, policy.minorText)
        // setPolicyVersion gives nothing to await, so the test polls until the backend holds an
        // acceptance.
        waitUntil { server.acceptedPolicies().isNotEmpty() }
        val accepted = server.acceptedPolicies().values.single()
        // The text versions "1" and "0" are recorded on the backend as the integers 1 and 0.
        assertEquals(listOf(1, 0), listOf(accepted["MajorVersionAccepted"].asInt, accepted["MinorVersionAccepted"].asInt))
    }
}
