/*
 * Prints each Bitmovin player's events to standard output during a run. The object is registered
 * as an application activity-lifecycle callback. For every FragmentActivity that is created, it
 * adds itself as a fragment callback on that activity's fragment manager. When a fragment's view
 * is created, it looks for a player view and attaches listeners to that view's player. It must be
 * registered before the player screen is created, or that screen's player is never hooked.
 */
package launcher

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bitmovin.player.BitmovinPlayer
import com.bitmovin.player.BitmovinPlayerView
import com.bitmovin.player.api.event.listener.*

/** Prints what the player on a player screen reports, as the screen's player view is created. */
object PlayerEvents : FragmentManager.FragmentLifecycleCallbacks(), Application.ActivityLifecycleCallbacks {
    // The player view is either the fragment's root view or a child with the bitmovin_player_view
    // id; if neither exists, nothing is hooked.
    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        (v as? BitmovinPlayerView ?: v.findViewById<View>(la.liga.sports.tv.deporte.R.id.bitmovin_player_view) as? BitmovinPlayerView)
            ?.player?.let(::hook)
    }

    private fun hook(p: BitmovinPlayer) {
        fun say(s: String) = println("  player: $s")
        // Holds the five-second slot last printed, local to each hooked player, so time updates
        // print at most once per slot.
        var lastFive = -1
        // Prefers the DASH address, then the HLS address, and prints an empty string when neither
        // is set.
        p.addEventListener(OnSourceLoadedListener { say("SourceLoaded ${it.sourceItem?.dashSource?.url ?: it.sourceItem?.hlsSource?.url ?: ""}") })
        p.addEventListener(OnReadyListener { say("Ready, duration ${p.duration} s, audio ${p.availableAudio.map { a -> a.language }}") })
        p.addEventListener(OnPlayListener { say("Play at ${it.time}") })
        p.addEventListener(OnPlayingListener { say("Playing at ${it.time}") })
        p.addEventListener(OnPausedListener { say("Paused at ${it.time}") })
        p.addEventListener(OnSeekListener { say("Seek ${it.position} -> ${it.seekTarget}") })
        p.addEventListener(OnStallStartedListener { say("StallStarted") })
        p.addEventListener(OnRenderFirstFrameListener { say("RenderFirstFrame") })
        p.addEventListener(OnVideoSizeChangedListener { say("VideoSizeChanged ${it.width}x${it.height}") })
        p.addEventListener(OnVideoQualityChangedListener { say("VideoQualityChanged ${it.newVideoQuality?.bitrate}") })
        p.addEventListener(OnAudioChangedListener { say("AudioChanged ${it.oldAudioTrack?.language} -> ${it.newAudioTrack?.language}") })
        // Integer division gives the slot: times 3.2 and 4.9 both give slot 0 and print once, then
        // 5.1 gives slot 1 and prints again.
        p.addEventListener(OnTimeChangedListener { if (it.time.toInt() / 5 != lastFive) { lastFive = it.time.toInt() / 5; say("TimeChanged ${it.time}") } })
        p.addEventListener(OnPlaybackFinishedListener { say("PlaybackFinished") })
        p.addEventListener(OnErrorListener { say("Error ${it.code}: ${it.message}") })
        p.addEventListener(OnAdStartedListener { say("AdStarted ${it.duration} s") })
        p.addEventListener(OnAdFinishedListener { say("AdFinished") })
        p.addEventListener(OnAdErrorListener { say("AdError ${it.code}: ${it.message}") })
    }

    // Passing true also reports fragments held in nested child fragment managers.
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(this, true)
    }

    // The remaining activity callbacks are required by the interface and do nothing here.
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
