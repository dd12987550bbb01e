/*
 * Profile notification entry with type, texts and enabled flag, plus the notification type names.
 */
package es.zenvivex.laligatvott.common.models.profile

class Notification {

    private var id: NotificationType? = null
    private var title: String? = null
    private var description: String? = null
    private var isEnabled: Boolean = false

    enum class NotificationType private constructor(private val notificationType: String) {
        ALL("All"),
        HIGHLIGHTS("Highlights"),
        PREVIEW("Preview"),
        PRESS("Press"),
        FEATUREDVIDEOS("FeaturedVideos"),
        LIVES("LIVES");

        /**
         * Returns the stored name, e.g. FEATUREDVIDEOS gives "FeaturedVideos" while LIVES gives
         * "LIVES".
         */
        override fun toString(): String {
            return notificationType
        }
    }
}
