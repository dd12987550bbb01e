/*
 * Adapts ApiResult updates to a two-method callback. A non-null status wins over an error. An
 * error becomes an ApiError carrying its localized message, or "Unknown" if there is none. Data
 * goes to onSuccess only when both status and error are null. A null result reports a default
 * ApiError.
 */
package es.zenvivex.laligatvott.common.livedata

import androidx.lifecycle.Observer
import es.zenvivex.laligatvott.common.result.ApiResult

class ResourceObserver<T>(private val changeListener: ResourceCallback<T?>) :
    Observer<ApiResult<T>?> {
    override fun onChanged(result: ApiResult<T>?) {
        if (result != null) {
            if (result.status != null) {
                changeListener.onError(result.status)
            } else if (result.error != null) {
                var error = result.error?.localizedMessage
                if (error == null) {
                    error = "Unknown"
                }
                val apiError = ApiError()
                apiError.message = error
                changeListener.onError(apiError)
            } else {
                changeListener.onSuccess(result.data)
            }
        } else {
            changeListener.onError(ApiError())
        }
    }

    interface ResourceCallback<T> {
        fun onSuccess(data: T)
        fun onError(error: ApiError?)
    }
}
