/*
 * Recognises deep-link paths and pulls out their parameter. matchesPath accepts a path if any
 * RoutePath matches it. The getters strip a route's base path from the handler's path, leaving the
 * video id, container id or search text.
 */
package la.liga.sports.tv.deporte.routing

import android.net.Uri
import es.zenvivex.laligatvott.common.deeplink.DeepLinkHandler
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class AppRoute( uri: Uri? = null) : DeepLinkHandler(uri){

    override fun matchesPath(path: String?): Boolean {
        val routePath = extractPath(Uri.parse(path))
        return RoutePath.values().any { it.eq(routePath) }
    }

    /**
     * Falls back to the empty string when decoding fails; URLDecoder throws
     * IllegalArgumentException on a malformed escape such as a trailing "%".
     */
    fun getSearchText(): String {
        var text = ""
        try {
            text =  URLDecoder.decode(stripBasePath(RoutePath.SEARCH_SEARCH_TEXT.toString(), path),StandardCharsets.UTF_8.name())
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace();
        } catch (e: IllegalArgumentException) {
            e.printStackTrace();
        }
        return text
    }

    fun getVideoId() = stripBasePath(RoutePath.VIDEO.toString(), path)
    fun getChannelsContainerId() = stripBasePath(RoutePath.CHANNELS_CONTAINER_ID.toString(), path)
    fun getHomeContainerId() = stripBasePath(RoutePath.HOME_CONTAINER_ID.toString(), path)

    enum class RoutePath(private val path: String,
                         private val hasParameters: Boolean = false) {

                         HOME                   ("/home"),
                         HOME_CONTAINER_ID      ("/home/", true),
                         CHANNELS               ("/channels"),
                         CHANNELS_CONTAINER_ID  ("/channels/", true),
                         LIVES                  ("/lives"),
                         MY_CHANNEL             ("/mychannel"),
                         MY_CHANNEL_CONTAINER_ID("/mychannel/", true),
                         PROFILE                ("/profile"),
                         RECOMMENDED_SPORTS     ("/profile/recommended/sports"),
                         RECOMMENDED_TEAMS      ("/profile/recommended/teams"),
                         HELP                   ("/profile/help"),
                         SUBSCRIPTION           ("/profile/subscription"),
                         VIDEO                  ("/video/", true),
                         SEARCH                 ("/search"),
                         SEARCH_SEARCH_TEXT     ("/search/",true);




        // Matches the same constant, a string equal to the route ignoring case, or, for routes
        // with parameters, a string containing the route anywhere whose remainder after
        // stripBasePath is non-empty. For example, "/HOME" matches HOME, and "/video/42" matches
        // VIDEO when stripping "/video/" leaves a non-empty id.
        fun eq(o: Any): Boolean {
            return when {
                this == o -> true
                o is String && o.equals(this.path, ignoreCase = true) -> true
                o is String && o.contains(this.path) && hasParameters -> DeepLinkHandler.stripBasePath(this.path, o).isNotEmpty()
                else -> false
            }
        }

        // Returns the route path, which the getters pass to stripBasePath as the base to remove.
        override fun toString(): String {
            return this.path
        }
    }
}
