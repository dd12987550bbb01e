package es.zenvivex.laligatvott.common.room.observer

import android.annotation.SuppressLint
import e.a.c0.c_2
import e.a.d0.a
import e.a.d0.f_2
import e.a.d0.n
import es.zenvivex.laligatvott.common.models.dto.subscription.UserSubscription
import es.zenvivex.laligatvott.common.room.dao.UserSubscriptionDao

class UserSubscriptionObserver( private val userSubscriptionDao: UserSubscriptionDao) {

    /**
     * Holds the running subscription so dispose() can cancel it; it is null when nothing is
     * observed.
     */
    private var disposable: c_2? = null

    fun dispose() {
        disposable?.dispose()
        disposable = null
    }

    @SuppressLint("CheckResult")
    fun observe(subscriptionsChanged: () -> Unit) {
        disposable = userSubscriptionDao.observeUserSubscriptions()
            .t(e.a.i0.a.c())
            .h(e.a.b0.b.a.a())
            .o(listOf())
            .n(SubscriptionsErrorFallback)
            .d(NoOpAction)
            .p(SubscriptionsChangedConsumer(subscriptionsChanged))
    }

    private class SubscriptionsChangedConsumer(private val subscriptionsChanged: () -> Unit) : f_2<List<UserSubscription>> {
        /**
         * The list itself is ignored; the callback only signals that subscriptions changed.
         */
        override fun accept(t: List<UserSubscription>) {
            subscriptionsChanged()
        }
    }

    private object NoOpAction : a {
        override fun run() { }
    }

    private object SubscriptionsErrorFallback : n<Throwable, List<UserSubscription>> {
        /**
         * Maps any Throwable to an empty list instead of passing the error on.
         */
        override fun apply(t: Throwable): List<UserSubscription> {
            return listOf()
        }
    }

}
