/*
 * Base for deep-link handlers built from an optional Uri. Subclasses decide through matchesPath
 * whether a path is theirs, and consumeDeepLink clears the stored link once it has been handled.
 */
package es.zenvivex.laligatvott.common.deeplink

import android.net.Uri
import es.zenvivex.laligatvott.common.views.activities.SplashActivity
import timber.log.Timber
import java.net.MalformedURLException
import java.net.URL

abstract class DeepLinkHandler(private val uri: Uri?) {

    /**
     * Recomputed from the uri on every read, so a null or unparsable uri yields "".
     */
    val path: String
        get() = extractPath(uri)

    /**
     * Indicate if the know path matches this deeplink.
     */
    abstract fun matchesPath(path: String?): Boolean

    /**
     * Clears both the holder's uri and the intent extra, so the same link is not handled twice; an
     * override keeps this only by calling super.
     */
    open fun consumeDeepLink(activity: SplashActivity) {
        val holder = DeepLinkHolder.instance
        holder.uri = null
        activity.intent.removeExtra(DeepLinkHolder.key)
    }

    companion object {

        /**
         * Cuts everything up to and including the first occurrence of basePath, e.g. "/video/" in
         * "/es/video/123" sits at index 3, 3+7=10, giving "123".
         */
        fun stripBasePath(basePath: String, urlPath: String): String {
            return urlPath.substring(urlPath.indexOf(basePath) + basePath.length)
        }

        fun extractPath(uri: Uri?): String {
            if (uri != null) {
                try {
                    val url = URL(uri.toString())
                    return url.path
                } catch (e: MalformedURLException) {
                    Timber.d(e)
                }

            }
            return ""
        }
    }

}
