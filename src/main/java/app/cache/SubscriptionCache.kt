package app.cache

import es.zenvivex.laligatvott.common.models.dto.subscription.Product
import es.zenvivex.laligatvott.common.models.dto.subscription.UserSubscription

/**
 * In-memory mirror of the last loaded subscribed products and purchases. Null means the last load
 * failed or found nothing.
 */
class SubscriptionCache private constructor() {
    private var products: List<Product>? = null
    private var subscriptions: List<UserSubscription>? = null

    fun setProducts(products: List<Product>?) {
        this.products = products
    }

    fun setSubscriptions(subscriptions: List<UserSubscription>?) {
        this.subscriptions = subscriptions
    }

    fun hasActiveProducts(): Boolean = !products.isNullOrEmpty()

    /** True when the user holds a subscribed product, so it can't be offered again. */
    val isUnavailable: Boolean
        get() = hasActiveProducts()

    val isSubscriptionsEmpty: Boolean
        get() = subscriptions.isNullOrEmpty()

    companion object {
        val instance = SubscriptionCache()

        fun hasActiveProducts(): Boolean = instance.hasActiveProducts()

        fun getSubscriptions(): List<UserSubscription>? = instance.subscriptions

        val planState: Boolean
            get() = instance.hasActiveProducts()
    }
}

fun Boolean.toInt(): Int = if (this) 1 else 0
