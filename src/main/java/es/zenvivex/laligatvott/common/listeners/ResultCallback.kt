/*
 * Generic single-method callback that delivers one result of type T.
 */
package es.zenvivex.laligatvott.common.listeners

interface ResultCallback<T> {
    fun onResult(result: T)
}
