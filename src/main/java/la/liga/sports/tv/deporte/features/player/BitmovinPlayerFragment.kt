/*
 * Hosts a Bitmovin player for one Video, passed as a serialized fragment argument, and lets the
 * parent fragment drive playback, seeking and audio tracks. create() stores the video, and
 * onCreate reads it back. onViewCreated binds the parent as the TvPlayerListener, finds the player
 * view and waits for a non-null user from UserViewModel before setupPlayer configures the player,
 * attaches the cast plugin adapter, builds the PlaytimeTracker, registers listeners and starts
 * playback. Player events go to the parent as state and progress callbacks. The same events are
 * logged to FirebaseTelemetry and AnalyticsTracker with the current position, the duration and the
 * last quality label, while the beat sender starts on play and stops on pause and detach.
 */
package la.liga.sports.tv.deporte.features.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.heartbeat.Beater
import app.player.PlayerConfigBuilder
import app.player.PlayerControls
import app.player.PlaytimeTracker
import com.video.tracking.lib.adapter.PlayerAdapter
import com.video.tracking.lib.plugin.CastPlugin
import com.bitmovin.player.BitmovinPlayer
import com.bitmovin.player.BitmovinPlayerView
import com.bitmovin.player.api.event.data.AdFinishedEvent
import com.bitmovin.player.api.event.data.AdSkippedEvent
import com.bitmovin.player.api.event.data.AdStartedEvent
import com.bitmovin.player.api.event.data.ErrorEvent
import com.bitmovin.player.api.event.data.PausedEvent
import com.bitmovin.player.api.event.data.PlaybackFinishedEvent
import com.bitmovin.player.api.event.data.PlayingEvent
import com.bitmovin.player.api.event.data.RenderFirstFrameEvent
import com.bitmovin.player.api.event.data.StallStartedEvent
import com.bitmovin.player.api.event.data.TimeChangedEvent
import com.bitmovin.player.api.event.data.VideoQualityChangedEvent
import com.bitmovin.player.api.event.data.VideoSizeChangedEvent
import com.bitmovin.player.api.event.listener.OnAdFinishedListener
import com.bitmovin.player.api.event.listener.OnAdSkippedListener
import com.bitmovin.player.api.event.listener.OnAdStartedListener
import com.bitmovin.player.api.event.listener.OnErrorListener
import com.bitmovin.player.api.event.listener.OnPausedListener
import com.bitmovin.player.api.event.listener.OnPlaybackFinishedListener
import com.bitmovin.player.api.event.listener.OnPlayingListener
import com.bitmovin.player.api.event.listener.OnRenderFirstFrameListener
import com.bitmovin.player.api.event.listener.OnStallStartedListener
import com.bitmovin.player.api.event.listener.OnTimeChangedListener
import com.bitmovin.player.api.event.listener.OnVideoQualityChangedListener
import com.bitmovin.player.api.event.listener.OnVideoSizeChangedListener
import com.bitmovin.player.config.track.AudioTrack
import com.google.android.exoplayer2.playback.PlaybackControl
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.enums.PlayerType
import es.zenvivex.laligatvott.common.telemetry.AnalyticsTracker
import es.zenvivex.laligatvott.common.telemetry.FirebaseTelemetry
import es.zenvivex.laligatvott.common.telemetry.FirstVideoTelemetry
import es.zenvivex.laligatvott.common.viewmodel.UserViewModel
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.features.player.PlayerListener as TvPlayerListener
import la.liga.sports.tv.deporte.features.player.PlayerListener.PlayerState2

/**
 * Implements the control interfaces so the parent and the PlaytimeTracker, which receives this
 * instance in setupPlayer, can drive playback and read position through one object.
 */
class BitmovinPlayerFragment : Fragment(),
    PlayerControls,
    PlaybackControl,
    Beater {
    /**
     * Set only in onCreate from the arguments written by create(), so the fragment must be built
     * through create() before setupPlayer reads it.
     */
    private lateinit var video: Video
    /**
     * Bound in onViewCreated to the parent fragment; every player event listener reports through
     * it.
     */
    private lateinit var tvPlayerListener: TvPlayerListener

    /**
     * Bitrate of the last quality change as text; it stays empty until the first
     * VideoQualityChangedEvent, so analytics events before that send an empty label.
     */
    private var qualityLabel = ""
    /**
     * Assigned in setupPlayer; releasePlugin checks initialization, so releasing before setup does
     * nothing.
     */
    private lateinit var plugin: CastPlugin

    /**
     * Taken from the view's player in setupPlayer; whether it is initialized is also what the user
     * observer checks to run setup only once.
     */
    private lateinit var bitmovinPlayer: BitmovinPlayer

    private lateinit var bitmovinPlayerView: BitmovinPlayerView
    /**
     * True from AdStarted until AdSkipped or AdFinished; while true, clicks on the dummy view do
     * not end playback.
     */
    private var adPlaying = false

    /**
     * Created in setupPlayer, so pause and onDetach check initialization before touching it.
     */
    private lateinit var beatSender: PlaytimeTracker

    private lateinit var userViewModel: UserViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The null check on arguments lets a fragment without arguments skip this, leaving
            // video unset.
            video = requireArguments().getSerializable(VIDEO_ARG) as Video
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.tv_fragment_bitmovin, container, false)
        // Passing this fragment to ViewModelProviders scopes the UserViewModel to this fragment,
        // using the application's factory.
        userViewModel = ViewModelProviders.of(
            this,
            LaLigaApplication.getInstance().getOttViewModelFactory()
        )
            .get(UserViewModel::class.java)
        return view
    }

    /**
     * Stops the beat sender before destroying the view; both checks cover the case where no user
     * was emitted and setup never ran.
     */
    override fun onDetach() {
        if (::beatSender.isInitialized)
            beatSender.stopAll()
        if (::bitmovinPlayerView.isInitialized)
            bitmovinPlayerView.onDestroy()
        super.onDetach()
    }

    /**
     * These four overrides forward the fragment lifecycle to the player view so it pauses,
     * resumes, starts and stops along with the fragment.
     */
    override fun onPause() {
        super.onPause()
        bitmovinPlayerView.onPause()
    }

    override fun onResume() {
        super.onResume()
        bitmovinPlayerView.onResume()
    }

    override fun onStart() {
        super.onStart()
        bitmovinPlayerView.onStart()
    }

    override fun onStop() {
        super.onStop()
        bitmovinPlayerView.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs first so the listener exists before any player event can fire; it throws if the
        // parent does not implement it.
        attachTvPlayerListener()

        // Must be assigned before the user observer below can call setupPlayer, which reads the
        // view's player.
        bitmovinPlayerView = view.findViewById(R.id.bitmovin_player_view)

        // The focused dummy view receives clicks and, unless an ad is playing, asks the parent to
        // end playback.
        view.findViewById<View>(R.id.dummy_view).apply {
            requestFocus()
            setOnClickListener {
                if (!adPlaying)
                    tvPlayerListener.onPlaybackEnded()
            }
        }

        // Null emissions are skipped. Only the first non-null emission that finds a player runs
        // setupPlayer, which calls setup, addEventListener and play.
        userViewModel.observeUser().observe(viewLifecycleOwner, Observer {
            if (it != null && !::bitmovinPlayer.isInitialized) {
                setupPlayer(it)
            }
        })
    }

    private fun setupPlayer(user: User) {
        // The plugin and video tracking are set up before the player exists; the adapter is
        // attached once the player is known.
        plugin = (requireActivity().application as LaLigaApplication).youboraManager.getPlugin()
        (requireActivity().application as LaLigaApplication).youboraManager.trackVideo(video)

        plugin.setActivity(activity)
        // Hides the view's own UI.
        bitmovinPlayerView.isUiVisible = false
        // If the view has no player, nothing below runs and bitmovinPlayer stays uninitialized, so
        // a later user emission tries setup again.
        bitmovinPlayerView.player?.let {
            FirstVideoTelemetry.trackFirstVideo(bitmovinPlayerView.context, user, video)

            bitmovinPlayer = it
            val playerConfigFactory =
                PlayerConfigBuilder(requireContext(), video)
            bitmovinPlayer.setup(playerConfigFactory.createConfiguration())
            plugin.setAdapter(
                PlayerAdapter(bitmovinPlayer)
            )

            // Must exist before registerEventListeners and play, since onPlaying and play both
            // call start on it; the first-beat callback does nothing.
            beatSender = PlaytimeTracker(video, this, PlayerType.NAT_AND, firstBeatVideoDone = {})
            registerEventListeners()
            play()
        }
    }

    /**
     * Turns a failed cast of the parent into a ClassCastException that names the parent.
     */
    private fun attachTvPlayerListener() {
        tvPlayerListener = try {
            parentFragment as TvPlayerListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                parentFragment.toString()
                        + " must implement MyInterface"
            )
        }
    }

    /**
     * Each listener maps one player event to a parent callback, to telemetry, or to both;
     * telemetry reads position and duration at the moment the event fires.
     */
    private fun registerEventListeners() {
        bitmovinPlayer.addEventListener(object : OnTimeChangedListener {
            override fun onTimeChanged(event: TimeChangedEvent) {
                // Player time is in seconds as a double and is passed on as a float.
                tvPlayerListener.onProgressChanged(event.time.toFloat())
            }
        })
        bitmovinPlayer.addEventListener(object : OnRenderFirstFrameListener {
            override fun onRenderFirstFrame(event: RenderFirstFrameEvent) {
                tvPlayerListener.onBitrateChanged(bitmovinPlayer.duration.toInt())
            }
        })
        // A stall is reported as BUFFERING and logged to both telemetry backends.
        bitmovinPlayer.addEventListener(object : OnStallStartedListener {
            override fun onStallStarted(event: StallStartedEvent) {
                tvPlayerListener.onStateChanged(PlayerState2.BUFFERING)
                FirebaseTelemetry
                    .trackVideoEvent(
                        FirebaseTelemetry.VideoEventKey.BUFFERING.toString(),
                        video,
                        PlayerType.NAT_AND,
                        getStartTime(),
                        getEndTime()
                    )
                AnalyticsTracker.trackVideoEvent(
                    AnalyticsTracker.VideoAction.BUFFERING.toString(),
                    video,
                    PlayerType.NAT_AND,
                    getStartTime(),
                    getEndTime(),
                    qualityLabel
                )
            }
        })
        bitmovinPlayer.addEventListener(object : OnPlayingListener {
            override fun onPlaying(event: PlayingEvent) {
                tvPlayerListener.onStateChanged(PlayerState2.PLAYING)
                tvPlayerListener.onBitrateChanged(bitmovinPlayer.duration.toInt())

                // play() also starts the beat sender, so at startup start runs once from play and
                // again when this event arrives.
                beatSender.start()

                FirebaseTelemetry
                    .trackVideoEvent(
                        FirebaseTelemetry.VideoEventKey.PLAY.toString(),
                        video,
                        PlayerType.NAT_AND,
                        getStartTime(),
                        getEndTime()
                    )
                AnalyticsTracker.trackVideoEvent(
                    AnalyticsTracker.VideoAction.PLAY.toString(),
                    video,
                    PlayerType.NAT_AND,
                    getStartTime(),
                    getEndTime(),
                    qualityLabel
                )
            }
        })
        bitmovinPlayer.addEventListener(object : OnPausedListener {
            override fun onPaused(event: PausedEvent) {
                tvPlayerListener.onStateChanged(PlayerState2.PAUSED)

                // Cancels the beat timer so paused time is not counted; onPlaying starts it again.
                beatSender.cancelTimer()

                FirebaseTelemetry
                    .trackVideoEvent(
                        FirebaseTelemetry.VideoEventKey.PAUSE.toString(),
                        video,
                        PlayerType.NAT_AND,
                        getStartTime(),
                        getEndTime()
                    )
                AnalyticsTracker.trackVideoEvent(
                    AnalyticsTracker.VideoAction.PAUSE.toString(),
                    video,
                    PlayerType.NAT_AND,
                    getStartTime(),
                    getEndTime(),
                    qualityLabel
                )
            }
        })
        bitmovinPlayer.addEventListener(object : OnPlaybackFinishedListener {
            override fun onPlaybackFinished(event: PlaybackFinishedEvent) {
                tvPlayerListener.onPlayerError()
                tvPlayerListener.onPlayerReady()
            }
        })
        // The three ad listeners keep adPlaying in step with ad playback for the dummy view's
        // click handler.
        bitmovinPlayer.addEventListener(object : OnAdStartedListener {
            override fun onAdStarted(event: AdStartedEvent) {
                adPlaying = true
                tvPlayerListener.onStateChanged(PlayerState2.AD_STARTED)
            }
        })
        bitmovinPlayer.addEventListener(object : OnAdSkippedListener {
            override fun onAdSkipped(event: AdSkippedEvent) {
                adPlaying = false
                tvPlayerListener.onStateChanged(PlayerState2.AD_ENDED)
            }
        })
        bitmovinPlayer.addEventListener(object : OnAdFinishedListener {
            override fun onAdFinished(event: AdFinishedEvent) {
                adPlaying = false
                tvPlayerListener.onStateChanged(PlayerState2.AD_ENDED)
            }
        })
        // A size change is logged as an automatic resolution change; qualityLabel is updated only
        // by the quality listener below.
        bitmovinPlayer.addEventListener(object : OnVideoSizeChangedListener {
            override fun onVideoSizeChanged(event: VideoSizeChangedEvent) {
                FirebaseTelemetry
                    .trackVideoEvent(
                        FirebaseTelemetry.VideoEventKey.CHANGE_RESOLUTION_AUTO.toString(),
                        video,
                        PlayerType.NAT_AND,
                        getStartTime(),
                        getEndTime()
                    )
                AnalyticsTracker.trackVideoEvent(
                    AnalyticsTracker.VideoAction.CHANGE_RESOLUTION_AUTO.toString(),
                    video,
                    PlayerType.NAT_AND,
                    getStartTime(),
                    getEndTime(),
                    qualityLabel
                )
            }
        })
        bitmovinPlayer.addEventListener(object : OnVideoQualityChangedListener {
            override fun onVideoQualityChanged(event: VideoQualityChangedEvent) {
                val newVideoQuality = event.newVideoQuality
                // For example, a new quality with bitrate 2500000 sets the label to "2500000".
                qualityLabel = newVideoQuality.bitrate.toString() + ""
            }
        })
        bitmovinPlayer.addEventListener(object : OnErrorListener {
            override fun onError(event: ErrorEvent) {
                // Uses the Firebase overload with an extra value: the key is the ERROR key with
                // the numeric code appended, and the code is also sent as text.
                FirebaseTelemetry
                    .trackVideoEvent(
                        FirebaseTelemetry.VideoEventKey.ERROR.toString() + event.code,
                        event.code.toString() + "",
                        video,
                        PlayerType.NAT_AND,
                        getStartTime(),
                        getEndTime()
                    )
                AnalyticsTracker.trackVideoEvent(
                    AnalyticsTracker.VideoAction.ERROR.toString() + event.code,
                    video,
                    PlayerType.NAT_AND,
                    getStartTime(),
                    getEndTime(),
                    qualityLabel
                )
                // The player screen ends on a player error as on its other errors.
                (parentFragment as? TvPlayerContainerFragment)?.handlePlayerError(event.code)
            }
        })
    }

    /**
     * Each step is guarded so the parent can call pause before setup has run.
     */
    override fun pause() {
        if (::bitmovinPlayer.isInitialized)
            bitmovinPlayer.pause()
        if (::bitmovinPlayerView.isInitialized)
            bitmovinPlayerView.onPause()

        if (::beatSender.isInitialized)
            beatSender.cancelTimer()
    }

    /**
     * Assumes setupPlayer has assigned the player and beat sender.
     */
    override fun play() {
        bitmovinPlayer.play()
        beatSender.start()
    }

    /**
     * Current position in seconds, truncated to whole seconds: 42.9 becomes 42.
     */
    override fun getStartTime(): Long {
        return bitmovinPlayer.currentTime.toLong()
    }

    /**
     * Duration in seconds, truncated the same way.
     */
    override fun getEndTime(): Long {
        return bitmovinPlayer.duration.toLong()
    }

    /**
     * Seeks first, then logs, so the start time sent in both events is read after the seek call.
     */
    override fun seekTo(timeInSeconds: Float) {
        bitmovinPlayer.seek(timeInSeconds)
        FirebaseTelemetry
            .trackVideoEvent(
                FirebaseTelemetry.VideoEventKey.SEEK.toString(),
                timeInSeconds.toString() + "",
                video,
                PlayerType.NAT_AND,
                getStartTime(),
                getEndTime()
            )
        AnalyticsTracker.trackVideoEvent(
            AnalyticsTracker.VideoAction.SEEK.toString(),
            video,
            PlayerType.NAT_AND,
            getStartTime(),
            getEndTime(),
            qualityLabel
        )
    }

    override fun seekForward(seconds: Int) {
        // Moves relative to the current position. For example, at 120.5 s with seconds = 10, the
        // target is 130.5 s, and seekTo seeks there and logs it.
        seekTo(bitmovinPlayer.currentTime.toFloat() + seconds)
    }

    override fun seekBackward(seconds: Int) {
        // No clamping happens here: at 5.0 s with seconds = 10, seekTo receives -5.0.
        seekTo(bitmovinPlayer.currentTime.toFloat() - seconds)
    }

    override fun getAvailableAudio(): Array<AudioTrack> {
        // Tracks the player currently offers; their ids are the values selectAudioLanguage
        // expects.
        return bitmovinPlayer.availableAudio
    }

    override fun getCurrentAudio(): AudioTrack {
        return bitmovinPlayer.audio!!
    }

    override fun selectAudioLanguage(id: String) {
        // Selects an audio track by the id of one of the tracks from getAvailableAudio.
        bitmovinPlayer.setAudio(id)
    }

    /**
     * Lets the parent release the plugin; it does nothing if setup never ran.
     */
    fun releasePlugin() {
        if (::plugin.isInitialized)
            plugin.release()
    }

    companion object {
        private const val VIDEO_ARG = "video"

        /**
         * Stores the video under VIDEO_ARG, the key onCreate reads it back from.
         */
        fun create(video: Video): BitmovinPlayerFragment {
            val fragment = BitmovinPlayerFragment()
            val args = Bundle()
            args.putSerializable(VIDEO_ARG, video)
            fragment.arguments = args
            return fragment
        }
    }
}
