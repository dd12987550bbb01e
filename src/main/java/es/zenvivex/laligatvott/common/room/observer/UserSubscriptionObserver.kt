/*
 * Reports changes in the stored subscription list to a no-argument callback on the main thread,
 * while the query runs on the io scheduler. The callback receives no data. An error is turned into
 * one empty list, after which the stream ends.
 */
package es.zenvivex.laligatvott.common.room.observer

import android.annotation.SuppressLint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import es.zenvivex.laligatvott.common.models.dto.subscription.UserSubscription
import es.zenvivex.laligatvott.common.room.dao.UserSubscriptionDao

class UserSubscriptionObserver( private val userSubscriptionDao: UserSubscriptionDao) {

    private var disposable: Disposable? = null

    fun dispose() {
        disposable?.dispose()
        disposable = null
    }

    @SuppressLint("CheckResult")
    fun observe(subscriptionsChanged: () -> Unit) {
        // Calling observe again replaces the stored handle without disposing of the earlier
        // subscription.
        disposable = userSubscriptionDao.observeUserSubscriptions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .defaultIfEmpty(listOf())
            .onErrorReturn(SubscriptionsErrorFallback)
            .doOnComplete(NoOpAction)
            .subscribe(SubscriptionsChangedConsumer(subscriptionsChanged))
    }

    /**
     * Fires on every emission, including the first list after subscribing and the empty fallback
     * after an error.
     */
    private class SubscriptionsChangedConsumer(private val subscriptionsChanged: () -> Unit) : Consumer<List<UserSubscription>> {
        override fun accept(t: List<UserSubscription>) {
            subscriptionsChanged()
        }
    }

    private object NoOpAction : Action {
        override fun run() { }
    }

    private object SubscriptionsErrorFallback : Function<Throwable, List<UserSubscription>> {
        override fun apply(t: Throwable): List<UserSubscription> {
            return listOf()
        }
    }

}
