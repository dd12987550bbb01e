/*
 * Receives the zipped video list from the repository's fetch and only logs. It logs the
 * subscription, each emission, completion with the current epoch milliseconds, and error messages
 * as warnings. It keeps no state and passes nothing on.
 */
package es.zenvivex.laligatvott.common.repository

import android.annotation.SuppressLint
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.Date
import timber.log.Timber

class ContainerObserver :
    Observer<List<Video>> {
    override fun onSubscribe(d: Disposable) {
        Timber.d("onSubscribe: ")
    }

    override fun onNext(videos: List<Video>) {
        Timber.d("onNext: ")
    }

    @SuppressLint("BinaryOperationInTimber")
    override fun onComplete() {
        Timber.d("Container - End: " + Date().time)
        Timber.d("onNext: ")
    }

    override fun onError(e: Throwable) {
        Timber.w("onError: %s", e.message)
    }

}
