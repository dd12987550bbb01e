/*
 * Turns video actions into screen launches. Adding an upcoming livestream opens the future-live
 * screen with no result expected. Any other added video opens the player for request code 1254,
 * and openRegistration opens the landing screen in register mode for code 666.
 */
package la.liga.sports.tv.deporte.features.main

import android.app.Activity
import es.zenvivex.laligatvott.common.listeners.VideoActionListener
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import la.liga.sports.tv.deporte.features.landing.TvLandingActivity
import la.liga.sports.tv.deporte.features.live.TvFutureLiveActivity
import la.liga.sports.tv.deporte.features.player.TvPlayerActivity

class VideoNavigator(private val activity: Activity) : VideoActionListener {

    override fun onVideoClicked(video: Video) {

    }

    override fun onVideoAdded(video: Video) {
        if (video.isUpcomingLivestream()) {
            activity.startActivity(TvFutureLiveActivity.createIntent(activity, video))
        } else {
            activity.startActivityForResult(
                TvPlayerActivity.createIntent(activity, video),
                1254
            )
        }
    }

    /**
     * Every call throws, so callers must not remove videos through this listener.
     */
    override fun onVideoRemoved(video: Video) = throw UnsupportedOperationException("Not implemented.")

    fun openRegistration(video: Video) {
        activity.startActivityForResult(
            TvLandingActivity.newIntent(
                activity,
                TvLandingActivity.LandingType.REGISTER
            ),
            666
        )
    }
}
