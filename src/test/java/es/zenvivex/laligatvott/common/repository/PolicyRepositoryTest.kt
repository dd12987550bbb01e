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
import timber.log.Timber

/** The privacy policy a guest is shown, and the guest's acceptance of it. */
@RunWith(RobolectricTestRunner::class)
class PolicyRepositoryTest {

    @Test
    fun aGuestLoadsTheCurrentPolicyAndAcceptsIt() {
        val server = Backend.reset()
        startAsGuest()
        val legal = factory.create(LegalConditionsViewModel::class.java)
        val policy = legal.getPolicyMetadata().await().data!!
        assertEquals(listOf("1", "0"), listOf(policy.majorText, policy.minorText))
        assertTrue(String(java.util.Base64.getDecoder().decode(policy.file)).contains("<h1>Privacy policy</h1>")) // the page itself, base64

        // The app reports the platform's answer to the acceptance only in its log.
        val answers = mutableListOf<String>()
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { synchronized(answers) { answers += message } }
        }
        Timber.plant(tree)
        try {
            legal.setPolicyVersion(policy.majorText, policy.minorText)
            waitUntil { synchronized(answers) { "onResponse: 200" in answers } }
        } finally {
            Timber.uproot(tree)
        }
    }
}
