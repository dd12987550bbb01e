/*
 * Process-wide singleton that holds a pending deep-link Uri and the intent-extra key it travels
 * under, until a handler consumes it.
 */
package es.zenvivex.laligatvott.common.deeplink

import android.net.Uri

class DeepLinkHolder private constructor() {

    var uri: Uri? = null

    private object InstanceHolder {
        val instance = DeepLinkHolder()
    }

    companion object {

        private val DEEP_LINK_KEY = "deepLink"

        private val lazyInstance = lazy {
            InstanceHolder.instance
        }

        val key: String
            get() = DEEP_LINK_KEY

        /**
         * Every access returns the same instance, created on first use.
         */
        val instance: DeepLinkHolder
            get() = lazyInstance.value
    }

}
