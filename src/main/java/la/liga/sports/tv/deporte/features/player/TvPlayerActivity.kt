/*
 * Full-screen playback activity that is started with a serializable Video and keeps the screen on.
 * It passes the video to a container fragment found by tag and maps gamepad buttons, trigger axes
 * and back onto that fragment and its player. A missing or mistyped extra, or a missing fragment,
 * finishes the activity at once. Added videos go to VideoNavigator; removed or clicked videos are
 * ignored.
 */
package la.liga.sports.tv.deporte.features.player

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import es.zenvivex.laligatvott.common.listeners.VideoActionListener
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.features.main.VideoNavigator
import timber.log.Timber

class TvPlayerActivity : AppCompatActivity(), VideoActionListener {
    companion object IntentFactory {

        /**
         * The extra key here must match the one onCreate reads.
         */
        fun createIntent(activity: Activity, video: Video): Intent = Intent(activity, TvPlayerActivity::class.java).apply {
            val b = Bundle()
            b.putSerializable("VIDEO_PARAM_KEY", video)
            this@apply.putExtras(b)
        }
    }

    private lateinit var tvActionsDelegate: VideoNavigator
    private lateinit var video: Video
    private var axisTriggered = false
    private lateinit var tvPlayerContainerFragment: TvPlayerContainerFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tv_activity_playback)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        tvActionsDelegate = VideoNavigator(this)

        intent?.run {
            // The extra is checked for presence and Video type before the cast, so other payloads
            // fall through to finishWithError.
            if (extras != null && extras!!.getSerializable("VIDEO_PARAM_KEY") != null
                    && extras!!.getSerializable("VIDEO_PARAM_KEY") is Video) {

                video = extras!!.getSerializable("VIDEO_PARAM_KEY") as Video

                // The fragment must already be attached under this tag when onCreate runs;
                // otherwise the activity finishes without playing.
                val fragment = supportFragmentManager.findFragmentByTag(getString(R.string.player_container))
                if (fragment is TvPlayerContainerFragment) {
                    tvPlayerContainerFragment = fragment
                    fragment.playVideo(video)
                    // These returns stop execution from reaching the final finishWithError, so the
                    // success path does not also finish.
                    return
                }
                finishWithError("Type not recognized")
                return
            }
        }
        finishWithError("Intent null")
    }

    private fun finishWithError(error: String) {
        finish()
        Timber.i(error)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // With no player nothing is handled here. R1 and L1 switch video and consume the key. L2,
        // R2 and play/pause act and then still reach super.onKeyDown.
        tvPlayerContainerFragment.getPlayer()?.let {

            when (keyCode) {
                KeyEvent.KEYCODE_BUTTON_R1 -> {
                    tvPlayerContainerFragment.playNextVideo()
                    return true
                }
                KeyEvent.KEYCODE_BUTTON_L1 -> {
                    tvPlayerContainerFragment.playPreviousVideo()
                    return true
                }
                KeyEvent.KEYCODE_BUTTON_L2 -> {
                    it.seekBackward(10)
                }
                KeyEvent.KEYCODE_BUTTON_R2 -> {
                    it.seekForward(10)
                }
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                    if (tvPlayerContainerFragment.isPlaying()) {
                        it.pause()
                    } else {
                        it.play()
                    }
                }
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    // Triggers act once per press; they re-arm when both are released
    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        tvPlayerContainerFragment.getPlayer()?.let {
            when {
                // There is a gap between the press and release thresholds. Example: axis 17 at 0.6
                // seeks back once and arms the flag. Later events at 0.55 or 0.47 do nothing. Only
                // when both axes fall below 0.45 is the flag cleared for the next press.
                event.getAxisValue(17) > 0.5f && !axisTriggered -> {
                    it.seekBackward(10)
                    axisTriggered = true
                }

                event.getAxisValue(18) > 0.5f && !axisTriggered -> {
                    it.seekForward(10)
                    axisTriggered = true
                }

                event.getAxisValue(17) < 0.45f && event.getAxisValue(18) < 0.45f -> {
                    axisTriggered = false
                }
            }
        }

        return super.onGenericMotionEvent(event)
    }

    override fun onBackPressed() {
        // The first back press only closes an open audio menu. Telemetry is sent, and the activity
        // leaves, only when no menu is showing.
        if (tvPlayerContainerFragment.isAudioMenuVisible()) {
            tvPlayerContainerFragment.hideAudioMenu()
        } else {
            tvPlayerContainerFragment.sendSeeLaterTelemetry()
            super.onBackPressed()
        }
    }

    override fun onVideoAdded(video: Video) {
        tvActionsDelegate.onVideoAdded(video)
    }


    override fun onVideoRemoved(video: Video) {}

    override fun onVideoClicked(video: Video) {}
}
