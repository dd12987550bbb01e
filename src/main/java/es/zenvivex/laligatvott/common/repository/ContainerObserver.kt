package es.zenvivex.laligatvott.common.repository

import android.annotation.SuppressLint
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.Date

/**
 * Only logs. Results reach callers through the VideosZipper callback, and any request's failure
 * arrives in onError.
 */
class ContainerObserver :
    Observer<List<Video>> {
    override fun onSubscribe(d: Disposable) {
        i.a.a.a("onSubscribe: ")
    }

    override fun onNext(videos: List<Video>) {
        i.a.a.a("onNext: ")
    }

    @SuppressLint("BinaryOperationInTimber")
    override fun onComplete() {
        i.a.a.a("Container - End: " + Date().time)
        i.a.a.a("onNext: ")
    }

    override fun onError(e: Throwable) {
        i.a.a.h("onError: %s", e.message)
    }

}
