/*
 * Receives a result of type T on success, or a Throwable on error.
 */
package app.heartbeat

interface ResultCallback<in T> {
    fun onSuccess(result: T)
    fun onError(error: Throwable)
}
