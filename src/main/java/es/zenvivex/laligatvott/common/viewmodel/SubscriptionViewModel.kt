package es.zenvivex.laligatvott.common.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.cache.SubscriptionCache
import es.zenvivex.laligatvott.common.repository.SubscriptionRepository
import es.zenvivex.laligatvott.common.retrofit.apis.SubscriptionApi

/**
 * subscriptionApi is declared nullable, but the constructor throws NullPointerException when it is
 * null.
 */
class SubscriptionViewModel(application: Application, subscriptionApi: SubscriptionApi?) : AndroidViewModel(application) {

    private val subscriptionRepository: SubscriptionRepository = SubscriptionRepository(application.applicationContext, subscriptionApi!!)

    /**
     * Each read calls the repository again and returns a new LiveData, not a cached one.
     */
    fun isSubscribed(): LiveData<Boolean> = subscriptionRepository.loadProducts()
    val isFreeTrial: LiveData<Boolean>
        get() = subscriptionRepository.loadPurchases()

    /** Loads products and purchases again; the answers replace what SubscriptionCache holds. */
    fun refresh() {
        subscriptionRepository.loadProducts()
        subscriptionRepository.loadPurchases()
    }

    /** Starts over for a newly routed user: drops earlier purchases from the cache, then refreshes. */
    fun reset() {
        SubscriptionCache.instance.setSubscriptions(null)
        refresh()
    }
}
