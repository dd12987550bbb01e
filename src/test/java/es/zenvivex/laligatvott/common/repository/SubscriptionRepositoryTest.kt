/*
 * Follows the subscription view model as the backend's purchase flag is switched on and then off.
 * At each step it checks the view model's answers, SubscriptionCache, and the product and
 * subscription rows in the database. A new view model is created after every switch instead of
 * reusing the first one.
 */
package es.zenvivex.laligatvott.common.repository

import app.cache.SubscriptionCache
import es.zenvivex.laligatvott.common.viewmodel.SubscriptionViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Backend
import support.Users
import support.Users.db
import support.Users.factory
import support.await

/** Subscription state: unpaid unless the stand-in is set paid; a purchase counts as a free trial. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionRepositoryTest {
    @Test
    fun subscriptionStateAndFreeTrialFollowThePurchases() {
        val server = Backend.reset()
        Users.openGate()
        Users.signInGuest()
        val unpaid = factory.create(SubscriptionViewModel::class.java)
        // With no purchase, the guest is neither subscribed nor on a free trial.
        assertFalse(unpaid.isSubscribed().await())
        assertFalse(unpaid.isFreeTrial.await())
        assertFalse(SubscriptionCache.hasActiveProducts())

        server.setPurchased(true)
        val paid = factory.create(SubscriptionViewModel::class.java)
        assertTrue(paid.isSubscribed().await())
        // With a purchase, isFreeTrial is true as well as isSubscribed.
        assertTrue(paid.isFreeTrial.await())
        assertTrue(SubscriptionCache.hasActiveProducts())
        assertEquals("SKU-PLUS", db.productDao().getAllProducts().single().sku)
        // The stored subscription's rate plan carries the status text "Active".
        assertEquals("Active", db.userSubscriptionDao().getUserSubscriptions().single().productRatePlan.status)

        server.setPurchased(false)
        assertFalse(factory.create(SubscriptionViewModel::class.java).isSubscribed().await())
        // Once the purchase is off, the stored products are cleared instead of being kept from the
        // paid state.
        assertTrue(db.productDao().getAllProducts().isEmpty())
    }
}
