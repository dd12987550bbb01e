/*
 * Lets a caller take only the first value a LiveData delivers: a wrapper observer passes that
 * value on, then removes itself.
 */
package es.zenvivex.laligatvott.common.helpers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    // A value already held is delivered once the owner is at least STARTED, so "once" means the
    // first delivery.
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(t: T) {
            observer.onChanged(t)
            removeObserver(this)
        }
    })
}

/** The same, with the LiveData passed first: observeOnce(liveData, owner) { value -> … }. */
fun <T> observeOnce(liveData: LiveData<T>, lifecycleOwner: LifecycleOwner, observer: (T) -> Unit) =
    liveData.observeOnce(lifecycleOwner, Observer { observer(it) })
