/*
 * Callback that receives a loaded User; the argument may be null.
 */
package es.zenvivex.laligatvott.common.listeners

import es.zenvivex.laligatvott.common.models.dspmodels.User

interface UserListener {
    fun onUserLoaded(user: User?)
}
