/*
 * Sends the two first-video AppsFlyer events only while the stored play count is zero, then
 * increments the count on every call, so later plays send nothing.
 */
package es.zenvivex.laligatvott.common.telemetry

import android.content.Context
import es.zenvivex.laligatvott.common.enums.AnalyticsEvent
import es.zenvivex.laligatvott.common.helpers.AppPreferences
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.models.entities.videos.Video

object FirstVideoTelemetry {
    fun trackFirstVideo(context: Context, user: User, video: Video) {
        val preferencesK = AppPreferences
        if (preferencesK.getVideosPlayed() == 0) {
            Analytics2.logVideoEvent(AnalyticsEvent.FIRST_VIDEO_WATCHED.toString(), video)
            Analytics2.logUserEvent(AnalyticsEvent.FIRST_VIDEO_OPEN.toString(), user)
        }
        // Runs on every call, so the call that sends the events moves the count to 1.
        preferencesK.incrementVideosPlayed()
    }
}
