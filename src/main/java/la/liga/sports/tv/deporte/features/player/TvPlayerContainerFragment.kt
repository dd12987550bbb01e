/*
 * Runs the TV playback screen: it loads a video by id, fills in the header, the favourite button
 * and the live or on-demand controls, then fetches the manifest and places a player child fragment
 * that reports back through the PlayerListener callbacks. Player state, progress and duration
 * callbacks drive the overlay, and a Handler with two delayed runnables hides the controls and
 * brings back the header and the related row. Related videos from the video's container fill
 * playlistStack, which is used as a queue, while viewedStack keeps the history; next, previous and
 * related clicks move videos between the two and call playVideo. Most methods read the lateinit
 * currentVideo, so playVideo must run first, and getPlayer stays null until a manifest has
 * arrived.
 */
package la.liga.sports.tv.deporte.features.player

import android.annotation.SuppressLint
import android.os.Bundle
import android.graphics.Rect
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bitmovin.player.config.track.AudioTrack
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.enums.ContentTag
import es.zenvivex.laligatvott.common.enums.VideoStatus
import es.zenvivex.laligatvott.common.helpers.addDynamicTag
import es.zenvivex.laligatvott.common.helpers.formatDuration
import es.zenvivex.laligatvott.common.helpers.getColorStateListCompat
import es.zenvivex.laligatvott.common.helpers.getDrawableCompat
import es.zenvivex.laligatvott.common.helpers.observeOnce
import es.zenvivex.laligatvott.common.loaderimage.glide.GlideHeightLoader
import es.zenvivex.laligatvott.common.loaderimage.glide.GlideHeightPlaceholderLoader
import es.zenvivex.laligatvott.common.listeners.ResultCallback
import es.zenvivex.laligatvott.common.models.entities.helpers.Manifest
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.livedata.ApiError
import es.zenvivex.laligatvott.common.livedata.ResourceObserver
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.AnalyticsScreens
import es.zenvivex.laligatvott.common.telemetry.AnalyticsTracker
import es.zenvivex.laligatvott.common.telemetry.FirebaseTelemetry
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.viewmodel.ContainerViewModel as RelatedVideoViewModel
import es.zenvivex.laligatvott.common.viewmodel.VideosViewModel
import java.util.Stack
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.adapters.TvAudioAdapter
import la.liga.sports.tv.deporte.adapters.VideoRelatedAdapter
import la.liga.sports.tv.deporte.binding.MatchdayItemBinding
import la.liga.sports.tv.deporte.binding.PlayerBinding
import la.liga.sports.tv.deporte.binding.PlayerControlsBinding
import la.liga.sports.tv.deporte.core.BaseFragment
import la.liga.sports.tv.deporte.features.landing.TvLandingActivity
import la.liga.sports.tv.deporte.features.main.TvLinearLayoutManager
import la.liga.sports.tv.deporte.features.player.PlayerListener.PlayerState2 as PlayerState
import la.liga.sports.tv.deporte.features.player.BitmovinPlayerFragment as TvBitmovinFragment
import la.liga.sports.tv.deporte.viewmodel.TvContentViewModel as TvChannelsViewModel
import app.player.PlayerControls

class TvPlayerContainerFragment : BaseFragment(), PlayerListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; the code reaches views through
     * binding?.let, so UI work that arrives after the view is gone does nothing.
     */
    private var binding: PlayerBinding? = null

    private lateinit var videosViewModel: VideosViewModel
    private lateinit var relatedVideoViewModel: RelatedVideoViewModel

    /**
     * Set by playVideo before the network fetch, replaced by the fetched copy on success, and
     * given its manifest by FavouriteObserver just before the player is created.
     */
    private lateinit var currentVideo: Video

    /**
     * Created in onViewCreated; hasHandler checks this before callers that can run earlier use it.
     */
    private lateinit var handler: Handler
    private lateinit var hideControlsRunnable: Runnable
    private lateinit var showHeaderRunnable: Runnable

    private lateinit var tvAudioAdapter: TvAudioAdapter

    /**
     * Reset to true by every bindCurrentVideo, and cleared by the first PLAYING state, so the
     * audio button is wired once per video.
     */
    private var audioTracksPending: Boolean = true
    private var audioMenuVisible: Boolean = false
    /**
     * Starts true and is flipped only by the PLAYING and PAUSED callbacks, not by the pause button
     * itself; both runnables and scheduleHideControls check it.
     */
    private var isPlaying: Boolean = true
    private var isFavourite: Boolean = false
    private var autoPlayEnabled: Boolean = true
    /**
     * Set when the player reports an error, after which sendSeeLaterTelemetry sends nothing.
     */
    private var seeLaterSent = false

    /**
     * Last reported position in seconds; onProgressChanged writes it from a worker thread and
     * skips repeated values.
     */
    private var playbackSeconds = 0.0
    /**
     * Set by the 10-step seek buttons so the buffering that follows keeps the controls on screen;
     * the next PLAYING state clears it.
     */
    private var seekingInProgress = false

    private lateinit var relatedVideosAdapter: VideoRelatedAdapter

    /**
     * The current player child fragment, assigned by FavouriteObserver; getPlayer casts it to
     * PlayerControls.
     */
    private lateinit var selectedFragment: Fragment

    /**
     * Upcoming videos read from index 0, which is the oldest entry because Stack appends on push,
     * so it behaves as a queue.
     */
    private lateinit var playlistStack: Stack<Video>
    /**
     * History of played videos; playPreviousVideo pops the most recent one.
     */
    private lateinit var viewedStack: Stack<Video>

    //region menu info
    lateinit var telemetryScreenName: AnalyticsHierarchy
    // endregion menu info

    // region lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PlayerBinding.inflate(inflater, container, false)
        rootView = binding?.root
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both runnables hold the binding, so they are cancelled here to keep them from running
        // after the view is destroyed.
        handler.removeCallbacks(showHeaderRunnable)
        handler.removeCallbacks(hideControlsRunnable)
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // getPlayer is null until a manifest has produced a player, so a pause before that does
        // nothing.
        getPlayer()?.pause()
    }

    @SuppressLint("WrongConstant")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All view models come from the application's factory and are scoped to this fragment.
        relatedVideoViewModel = ViewModelProviders.of(
            this,
            LaLigaApplication.getInstance().getOttViewModelFactory()
        ).get(RelatedVideoViewModel::class.java)

        val tvChannelsViewModel = ViewModelProviders.of(
            this,
            LaLigaApplication.getInstance().getOttViewModelFactory()
        ).get(TvChannelsViewModel::class.java)
        videosViewModel = ViewModelProviders.of(
            this,
            LaLigaApplication.getInstance().getOttViewModelFactory()
        ).get(VideosViewModel::class.java)

        // Both stacks are rebuilt on every view creation, so the queue and the history do not
        // outlive the view.
        playlistStack = Stack()
        viewedStack = Stack()

        binding?.let { binding ->

            binding.topButtons.backButton.setOnClickListener {
                goBack()
            }

            // Built on the thread running onViewCreated, so the posted runnables run on the main
            // looper.
            handler = Handler()
            hideControlsRunnable = HideControlsRunnable(binding)
            // Watches focus inside the window so moving between the overlay's buttons restarts the
            // hide timer.
            binding.controlsLayout.viewTreeObserver.addOnGlobalFocusChangeListener(
                GlobalFocusListener(
                    binding,
                    this@TvPlayerContainerFragment
                )
            )
            showHeaderRunnable = ShowHeaderRunnable(binding)

            bindControlListeners()
            binding.rvRelatedVideos.layoutManager = TvLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            binding.rvRelatedVideos.addItemDecoration(RelatedVideosItemDecoration())

            // The pause button takes first focus so the remote's centre key toggles playback.
            binding.controlsContainer.pauseButton.requestFocus()
        }
    }

    override val analyticsHierarchy: AnalyticsHierarchy get() = telemetryScreenName

    // endregion lifecycle

    fun playNextVideo() {
        if (!playlistStack.isEmpty()) {
            pausePlayer()
            val next = playlistStack[0]
            viewedStack.push(currentVideo)
            playlistStack.push(currentVideo)
            playlistStack.remove(next)
            currentVideo = next
            relatedVideosAdapter.setVideos(playlistStack.iterator())
            playVideo(currentVideo)
        }
    }

    /**
     * Example: with viewedStack [X, Y], current Z and playlistStack [B, C], Y is popped, Z is
     * appended to give [B, C, Z], remove drops the first entry equal to Y if one is present, and Y
     * plays; playVideo sets currentVideo.
     */
    fun playPreviousVideo() {
        if (!viewedStack.isEmpty()) {
            pausePlayer()
            val previous = viewedStack.pop()
            playlistStack.push(currentVideo)
            playlistStack.remove(previous)
            relatedVideosAdapter.setVideos(playlistStack.iterator())
            playVideo(previous!!)
        }
    }

    /**
     * Wired once per view; the handlers look up the player on each click, so they act on whichever
     * player fragment is current.
     */
    private fun bindControlListeners() {
        binding?.let { binding ->
            binding.controlsContainer.previousVideo.setOnClickListener {
                playPreviousVideo()
            }

            binding.controlsContainer.back10.setOnClickListener {
                getPlayer()?.apply {
                    // Marking the seek lets the controls stay up through the buffering it causes,
                    // and a paused player is resumed so the new position shows.
                    seekBackward(10)
                    seekingInProgress = true
                    if (!this@TvPlayerContainerFragment.isPlaying()) {
                        play()
                    }
                }
            }

            binding.controlsContainer.pauseButton.setOnClickListener {
                getPlayer()?.apply {
                    if (this@TvPlayerContainerFragment.isPlaying()) {
                        pause()
                        // Cancelling the pending hide keeps the overlay up while paused; the icon
                        // only changes when the PAUSED state comes back.
                        if (hasHandler()) {
                            handler.removeCallbacks(hideControlsRunnable)
                        }
                    } else {
                        play()
                    }
                }
            }

            binding.controlsContainer.forward10.setOnClickListener {
                getPlayer()?.apply {
                    seekForward(10)
                    seekingInProgress = true
                    if (!this@TvPlayerContainerFragment.isPlaying()) {
                        play()
                    }
                }
            }

            binding.controlsContainer.nextVideo.setOnClickListener {
                playNextVideo()
            }
        }
    }

    /**
     * For livestreams bindCurrentVideo has already hidden the button, so only on-demand videos are
     * switched by whether the history is empty.
     */
    private fun updatePreviousButton() {
        if (!currentVideo.isLivestream()) {
            if (viewedStack.isEmpty()) {
                binding?.controlsContainer?.previousVideo?.visibility = View.GONE
            } else {
                binding?.controlsContainer?.previousVideo?.visibility = View.VISIBLE
            }
        }
    }

    private fun hasHandler() = ::handler.isInitialized

    @SuppressLint("CheckResult")
    private fun bindCurrentVideo() {
        binding?.let { binding ->
            audioTracksPending = true
            bindHeader(currentVideo)
            val isFav = AppDatabase.getOrCreate(requireContext())!!.videoDao()!!.getVideoById(currentVideo.id)
            // Only a stored entry with type FAVORITE counts; no entry or any other stored type
            // shows the add-to-favourites state.
            if (isFav != null && isFav.storedType == VideoStatus.FAVORITE) {
                isFavourite = true
                binding.topButtons.favouriteButtonContent.setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawableCompat(R.drawable.ic_fav_only_star),
                    null,
                    null,
                    null
                )
                binding.topButtons.favouriteButtonContent.setText(R.string.tv_remove_favourite)
            } else {
                isFavourite = false
                binding.topButtons.favouriteButtonContent.setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawableCompat(R.drawable.ic_add_to_fav_only_star),
                    null,
                    null,
                    null
                )
                binding.topButtons.favouriteButtonContent.setText(R.string.tv_add_favourite)
            }
            // Live streams get the live button backgrounds and lose favourite, previous, 10-step
            // seeks, next and both time labels; the on-demand branch restores all of these except
            // previous, which updatePreviousButton decides.
            if (currentVideo.isLivestream()) {
                binding.controlsLayout.setBackgroundResource(R.drawable.tv_red_background_transparent)
                binding.topButtons.castButton.setBackgroundResource(R.drawable.tv_live_button_selector)
                binding.topButtons.shareButton.setBackgroundResource(R.drawable.tv_live_button_selector)
                binding.topButtons.favouriteButtonContent.setBackgroundResource(R.drawable.tv_live_button_selector)
                binding.topButtons.favouriteButtonContent.visibility = View.GONE
                binding.controlsContainer.previousVideo.setBackgroundResource(R.drawable.tv_live_previous_video_button_selector)
                binding.controlsContainer.previousVideo.visibility = View.GONE
                binding.controlsContainer.back10.setBackgroundResource(R.drawable.tv_live_back_10_button_selector)
                binding.controlsContainer.back10.visibility = View.GONE
                binding.controlsContainer.pauseButton.setBackgroundResource(R.drawable.tv_live_pause_button_selector)
                binding.controlsContainer.forward10.setBackgroundResource(R.drawable.tv_live_forward_10_button_selector)
                binding.controlsContainer.forward10.visibility = View.GONE
                binding.controlsContainer.nextVideo.setBackgroundResource(R.drawable.tv_live_next_video_button_selector)
                binding.controlsContainer.nextVideo.visibility = View.GONE
                binding.controlsContainer.tvSeekbarStartTime.visibility = View.GONE
                binding.controlsContainer.tvSeekbarEndTime.visibility = View.GONE
            } else {
                binding.controlsLayout.setBackgroundResource(R.drawable.tv_blue_background_transparent)
                binding.topButtons.castButton.setBackgroundResource(R.drawable.tv_button_selector)
                binding.topButtons.shareButton.setBackgroundResource(R.drawable.tv_button_selector)
                binding.topButtons.favouriteButtonContent.setBackgroundResource(R.drawable.tv_button_selector)
                binding.controlsContainer.previousVideo.setBackgroundResource(R.drawable.tv_previous_video_button_selector)
                binding.controlsContainer.back10.setBackgroundResource(R.drawable.tv_back_10_button_selector)
                binding.controlsContainer.pauseButton.setBackgroundResource(R.drawable.tv_pause_button_selector)
                binding.controlsContainer.forward10.setBackgroundResource(R.drawable.tv_forward_10_button_selector)
                binding.controlsContainer.nextVideo.setBackgroundResource(R.drawable.tv_next_video_button_selector)
                binding.controlsContainer.tvSeekbarStartTime.visibility = View.VISIBLE
                binding.controlsContainer.tvSeekbarEndTime.visibility = View.VISIBLE
                binding.controlsContainer.nextVideo.visibility = View.VISIBLE
                binding.controlsContainer.forward10.visibility = View.VISIBLE
                binding.controlsContainer.back10.visibility = View.VISIBLE
                binding.topButtons.favouriteButtonContent.visibility = View.VISIBLE
            }

            // Set again on each bind so the toggle starts from the isFavourite value read above.
            binding.topButtons.favouriteButton.setOnClickListener(
                FavouriteClickListener(
                    binding,
                    this@TvPlayerContainerFragment
                )
            )

            if (currentVideo.isLivestream()) {
                binding.controlsContainer.liveLabel.visibility = View.VISIBLE
                configureLiveSeekbar()
                binding.controlsContainer.seekbarBitmovin.thumb = resources.getDrawableCompat(R.drawable.custom_thumb_focused_live)
            } else {
                configureVodSeekbar()
                binding.controlsContainer.liveLabel.visibility = View.GONE
                // On-demand videos are stored with status PLAYING; onPlayerError removes that
                // entry again.
                videosViewModel.addVideo(currentVideo, VideoStatus.PLAYING)
                binding.controlsContainer.seekbarBitmovin.thumb = resources.getDrawableCompat(R.drawable.custom_thumb_selector)
            }

            // observeOnce means each bind creates at most one player from the manifest.
            observeOnce(
                videosViewModel.getManifest(currentVideo.id),
                viewLifecycleOwner,
                FavouriteObserver(
                    binding,
                    this@TvPlayerContainerFragment
                )
            )
            updatePreviousButton()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindHeader(mainVideo: Video) {
        binding?.let { binding ->

            binding.headerLayout.dynamicEtiquette.removeAllViews()
            binding.headerLayout.ivSubscriptionTag.visibility = View.GONE

            binding.headerLayout.title.text = mainVideo.name.toString()
            binding.headerLayout.tvCompetitionName.text = mainVideo.competition?.name?.toString() ?: ""
            binding.headerLayout.tvSportName.text = mainVideo.layoutType
            binding.headerLayout.dateMatchday.setDateAndMatchday(mainVideo.formattedAirDate, mainVideo.matchdayName)

            // A null description clears the text so the previous video's description does not
            // stay.
            if (mainVideo.description != null) {
                binding.headerLayout.description.text = mainVideo.description.toString()
            } else {
                binding.headerLayout.description.text = ""
            }

            if (mainVideo.isLivestream()) {
                binding.headerLayout.dateMatchday.hideDateAndDot()
                if (mainVideo.layoutInformation != null && mainVideo.layoutInformation?.getTagInfo() != null) {
                    val tagName = mainVideo.layoutInformation?.getTagInfo()?.getName()
                    if (tagName.toString().isNotEmpty()) {
                        binding.headerLayout.dynamicEtiquette.addDynamicTag(
                            R.layout.tag_live, mainVideo.layoutInformation?.getTagInfo()!!.getName().toString()
                        )
                    } else {
                        binding.headerLayout.dynamicEtiquette.addDynamicTag(R.layout.tag_live)
                    }
                } else {
                    binding.headerLayout.dynamicEtiquette.addDynamicTag(R.layout.tag_live)
                }
            } else {
                if (mainVideo.isFullOrTeaserLayout()) {
                    binding.headerLayout.dynamicEtiquette.addDynamicTag(
                        R.layout.tag_generic, mainVideo.layoutInformation!!.getTagInfo()!!.getName().toString(), true
                    )
                }
            }

            if (mainVideo.hasMetatag(ContentTag.EXCLUSIVE.toString())) {
                binding.headerLayout.dynamicEtiquette.addDynamicTag(R.layout.tag_exclusive)
            }

            if (mainVideo.hasSubscriptions()) {
                binding.headerLayout.ivSubscriptionTag.visibility = View.VISIBLE
                // A placeholder loader runs first on the subscription image view, then the real
                // image is loaded into the same view.
                GlideHeightPlaceholderLoader(
                    binding.headerLayout.ivSubscriptionTag,
                    mainVideo.subscriptionImageUrl
                ).onImageReady()
                GlideHeightLoader(
                    binding.headerLayout.ivSubscriptionTag,
                    mainVideo.subscriptionImageUrl
                ).load()
            }
        }
    }

    /**
     * The bar takes focus but ignores touch, and starts at 0; onBitrateChanged later sets the
     * maximum and onProgressChanged moves it, both in seconds.
     */
    private fun configureVodSeekbar() {
        binding?.let { binding ->
            binding.controlsContainer.seekbarBitmovin.isFocusable = true
            binding.controlsContainer.seekbarBitmovin.setOnTouchListener(VodSeekBarTouchListener.INSTANCE)
            binding.controlsContainer.seekbarBitmovin.progressDrawable = context!!.getDrawable(R.drawable.vod_seekbar)
            binding.controlsContainer.seekbarBitmovin.progress = 0
        }
    }

    /**
     * A live bar is drawn full (100 of 100) with a transparent thumb and cannot take focus, so it
     * only shows that the stream is live.
     */
    private fun configureLiveSeekbar() {
        binding?.let { binding ->
            binding.controlsContainer.seekbarBitmovin.setOnTouchListener(LiveSeekBarTouchListener.INSTANCE)
            binding.controlsContainer.seekbarBitmovin.progressDrawable = context!!.getDrawable(R.drawable.live_seekbar)
            binding.controlsContainer.seekbarBitmovin.max = 100
            binding.controlsContainer.seekbarBitmovin.progress = 100
            binding.controlsContainer.seekbarBitmovin.isFocusable = false
            binding.controlsContainer.seekbarBitmovin.thumbTintList = context!!.resources.getColorStateListCompat(android.R.color.transparent)
        }
    }

    /**
     * Runs on every PLAYING state but only acts on the first one after a bind. The button is made
     * visible only when the player reports more than one audio track, and the listener keeps the
     * track list read at that moment.
     */
    private fun setupAudioButton() {
        binding?.let { binding ->
            if (audioTracksPending) {
                audioTracksPending = false
                val langs = getPlayer()!!.getAvailableAudio()
                if (langs.size > 1) {
                    binding.topButtons.audioButton.visibility = View.VISIBLE
                }
                binding.topButtons.audioButton.setOnClickListener(
                    AudioButtonClickListener(
                        langs,
                        this@TvPlayerContainerFragment
                    )
                )
                binding.audioContent.back.setOnClickListener {
                    hideAudioMenu()
                }
            }
        }
    }

    /**
     * Null until FavouriteObserver has set a player fragment; the cast requires that fragment to
     * implement PlayerControls.
     */
    fun getPlayer() = if (::selectedFragment.isInitialized) selectedFragment as PlayerControls else null

    fun isPlaying() = isPlaying

    fun isAudioMenuVisible() = audioMenuVisible

    /**
     * Brings the controls back alone. Example: the header and related row return after 2 seconds,
     * and the controls hide after 5 seconds if playback is running.
     */
    private fun showControlsOverlay() {
        binding?.let { binding ->
            binding.headerLayout.headerLayout.visibility = View.GONE
            binding.relatedContainer.visibility = View.GONE
            binding.controlsLayout.alpha = 1f
            binding.controlsLayout.visibility = View.VISIBLE
            binding.controlsContainer.pauseButton.requestFocus()
            scheduleHideControls(5)
            scheduleShowHeader(2)
        }
    }

    /**
     * currentVideo is replaced at once so calls made before the fetch ends see the new video. The
     * screen name drops spaces, so a name "Real Madrid" becomes "RealMadrid". The observer is
     * attached on the UI thread and stays attached, so every later success rebinds the screen.
     */
    fun playVideo(video: Video) {
        currentVideo = video
        val builder = HierarchyBuilder(AnalyticsScreens.ScreenName.VIDEOS_NOMBRE)
        telemetryScreenName = builder.buildHierarchy(currentVideo.name.toString().replace(" ", ""))
        Thread(Runnable {
            activity!!.runOnUiThread(Runnable {
                videosViewModel.getVideo(currentVideo.id).observe(
                    viewLifecycleOwner,
                    ResourceObserver(
                        object : ResourceObserver.ResourceCallback<Video?> {
                            override fun onError(error: ApiError?) {
                                error?.let {
                                    handlePlayerError(it.code)
                                }
                            }

                            override fun onSuccess(video: Video?) {
                                video?.let {
                                    currentVideo = video
                                    bindCurrentVideo()
                                }
                            }
                        }
                    )
                )
            })
        }).start()
    }

    /**
     * Does nothing once detached. 402 leads to the subscription landing, 403 to the geo-blocked
     * landing, and any other code finishes the activity with RESULT_ERROR.
     */
    fun handlePlayerError(code: Int) {
        if (activity != null) {
            when (code) {
                402 -> {
                    openSubscription()
                }
                403 -> {
                    showGeoForbiddenScreen()
                }
                else -> {
                    activity!!.setResult(RESULT_ERROR)
                    activity!!.finish()
                }
            }
        }
    }

    fun pausePlayer() {
        // Only a Bitmovin player fragment has a plugin to release; any other fragment is left
        // alone.
        if (selectedFragment is TvBitmovinFragment) {
            (selectedFragment as TvBitmovinFragment).releasePlugin()
        }
    }

    /**
     * Two steps: the container is looked up by the video id and its containerId (empty text when
     * null), then that container's videos are loaded, each request observed once.
     */
    private fun loadRelatedVideos(id: String) {
        observeOnce(
            relatedVideoViewModel.getContainer(id, currentVideo.containerId ?: ""),
            viewLifecycleOwner,
            {
                observeOnce(
                    relatedVideoViewModel.getContainerVideos(it.id),
                    viewLifecycleOwner,
                    { pager ->
                        // Upcoming livestreams are removed from the pager's own list
                        val videos = pager.items
                        // Removing through the iterator edits pager.items in place, so the list
                        // passed on no longer has upcoming livestreams.
                        val iterator = videos.iterator()
                        while (iterator.hasNext()) {
                            if (iterator.next().isUpcomingLivestream()) {
                                iterator.remove()
                            }
                        }

                        showRelatedVideos(videos)
                    }
                )
            }
        )
    }

    /**
     * Runs after the delay only while playing. The header comes back only if the controls are
     * hidden, on-demand videos reload their related list, and the related row is shown; focus
     * always returns to the player container.
     */
    private inner class ShowHeaderRunnable constructor(
        private val binding: PlayerBinding?
    ) : Runnable {

        override fun run() {

            if (isPlaying) {
                if (binding!!.controlsLayout.visibility == View.GONE) {
                    binding.headerLayout.headerLayout.visibility = View.VISIBLE
                }

                if (!currentVideo.isLivestream()) {
                    loadRelatedVideos(currentVideo.id)
                }
                binding.relatedContainer.visibility = View.VISIBLE
            }

            binding?.fragmentContainer?.requestFocus()
        }
    }

    /**
     * Runs only while playing with the audio menu closed. Everything is hidden and focus goes to
     * the player; when the start-time text is still empty the controls are put back visible, which
     * always happens for livestreams because their progress is never written, and otherwise the
     * hidden controls are also made transparent.
     */
    private inner class HideControlsRunnable constructor(
        private val binding: PlayerBinding?
    ) : Runnable {

        override fun run() {
            binding?.let {
                if (isPlaying && !audioMenuVisible) {
                    it.controlsLayout.visibility = View.GONE
                    it.headerLayout.headerLayout.visibility = View.GONE
                    it.relatedContainer.visibility = View.GONE
                    it.fragmentContainer.requestFocus()
                    if (it.controlsContainer.tvSeekbarStartTime.text.isEmpty()) {
                        it.controlsLayout.visibility = View.VISIBLE
                        it.controlsLayout.alpha = 1f
                    } else {
                        it.controlsLayout.alpha = 0f
                    }
                }
            }
        }
    }

    /**
     * Any pending hide is cancelled first, so only the latest request counts, and nothing is
     * posted while paused. Example: 5 seconds posts with a 5000 ms delay.
     */
    private fun scheduleHideControls(afterSeconds: Int) {
        handler.removeCallbacks(hideControlsRunnable)
        if (isPlaying) {
            handler.postDelayed(hideControlsRunnable, afterSeconds.toLong() * 1000)
        }
    }

    /**
     * Unlike hiding, this is posted whether or not playback is running; the runnable checks
     * isPlaying itself.
     */
    private fun scheduleShowHeader(afterSeconds: Int) {
        handler.removeCallbacks(showHeaderRunnable)
        handler.postDelayed(showHeaderRunnable, afterSeconds.toLong() * 1000)
    }

    /**
     * Wires the audio button on first play, clears a pending seek mark or otherwise gives focus to
     * the player when the controls are hidden, switches the button to the pause icon on a
     * paused-to-playing change, then hides the controls after 2 seconds and removes the spinner.
     */
    private fun showPlayingUi() {
        binding?.let { binding ->

            setupAudioButton()

            if (seekingInProgress) {
                seekingInProgress = false
            } else {
                if (binding.controlsLayout.visibility == View.GONE) {
                    binding.fragmentContainer.requestFocus()
                } else {
                    seekingInProgress = false
                }
            }

            if (!isPlaying) {
                isPlaying = true
                if (currentVideo.isLivestream()) {
                    binding.controlsContainer.pauseButton.setBackgroundResource(R.drawable.tv_live_pause_button_selector)
                } else {
                    binding.controlsContainer.pauseButton.setBackgroundResource(R.drawable.tv_pause_button_selector)
                }
            }

            scheduleHideControls(2)
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Acts only while isPlaying is true; the controls are hidden unless a 10-step seek caused the
     * buffering, and the spinner is shown.
     */
    private fun showBufferingUi() {
        binding?.let { binding ->

            if (isPlaying) {

                if (seekingInProgress) {
                    if (!isPlaying) {
                        seekingInProgress = false
                    }
                } else {
                    binding.controlsLayout.visibility = View.GONE
                }

                binding.progressBar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Clearing isPlaying also stops both runnables and scheduleHideControls from hiding anything
     * while paused.
     */
    private fun showPausedUi() {
        binding?.let { binding ->

            if (isPlaying) {
                isPlaying = false
                if (currentVideo.isLivestream()) {
                    binding.controlsContainer.pauseButton.setBackgroundResource(R.drawable.tv_live_play_button_selector)
                } else {
                    binding.controlsContainer.pauseButton.setBackgroundResource(R.drawable.tv_play_button_selector)
                }
            }

            binding.progressBar.visibility = View.GONE
        }
    }

    fun hideAudioMenu() {
        // Clearing the flag lets HideControlsRunnable hide the overlay again.
        audioMenuVisible = false

        binding?.let { binding ->
            binding.rootMultiaudio.visibility = View.GONE
            binding.controlsContainer.pauseButton.requestFocus()
        }
    }

    override fun onPlayerReady() {
        // Each ready signal moves to the first queued video when the queue is not empty.
        playNextVideo()
    }

    override fun onStateChanged(state: PlayerState?) {
        // The handlers touch views, so the state is handled on the UI thread; states other than
        // these three are ignored.
        activity?.runOnUiThread(Runnable {
            when (state) {
                PlayerState.BUFFERING -> {
                    showBufferingUi()
                }
                PlayerState.PLAYING -> {
                    showPlayingUi()
                }
                PlayerState.PAUSED -> {
                    showPausedUi()
                }
                else -> { }
            }
        })
    }

    override fun onPlayerError() {
        // Marks the see-later event as not to be sent and removes the PLAYING entry stored for
        // on-demand videos.
        seeLaterSent = true
        videosViewModel.removeVideo(currentVideo, VideoStatus.PLAYING)
    }

    override fun onPlaybackEnded() {
        // The controls come back when playback ends only if they were hidden.
        if (binding?.controlsLayout?.visibility == View.GONE) {
            showControlsOverlay()
        }
    }

    /**
     * Live streams are skipped. Repeated positions are dropped on a worker thread, then the view
     * update is posted 100 ms later on the UI thread. The seek bar takes whole seconds, so 12.7
     * shows as 12 while the text comes from formatDuration.
     */
    override fun onProgressChanged(timeInSeconds: Float) {
        if (!currentVideo.isLivestream()) {
            Thread(Runnable {
                if (timeInSeconds.toDouble() != playbackSeconds) {
                    playbackSeconds = timeInSeconds.toDouble()
                    val formattedDuration = formatDuration(playbackSeconds)
                    activity!!.runOnUiThread(Runnable {
                        Handler().postDelayed(
                            object : Runnable {
                                override fun run() {
                                    binding?.let { binding ->
                                        binding.controlsContainer.tvSeekbarStartTime.text = formattedDuration
                                        binding.controlsContainer.seekbarBitmovin.progress = playbackSeconds.toInt()
                                    }
                                }
                            },
                            100
                        )
                    })
                }
            }).start()
        }
    }

    /**
     * The value is used as the seek bar maximum and the end-time text. Example: 5400 sets max
     * 5400, so a progress of 2700 fills half the bar.
     */
    override fun onBitrateChanged(timeInSeconds: Int) {
        binding?.let { binding ->
            if (!currentVideo.isLivestream()) {
                binding.controlsContainer.seekbarBitmovin.max = timeInSeconds
                binding.controlsContainer.tvSeekbarEndTime.text = formatDuration(timeInSeconds.toDouble())
            }
        }
    }

    /**
     * A null list only refreshes the previous button. Otherwise the videos are appended to
     * playlistStack, so every completed load adds its list again, and a new adapter is built with
     * the live or on-demand selector.
     */
    private fun showRelatedVideos(filtered: List<Video>?) {
        binding?.let { binding ->

            if (filtered != null) {
                playlistStack.addAll(filtered)
                val layoutID = if (currentVideo.isLivestream()) {
                    R.drawable.tv_related_live_selector
                } else {
                    R.drawable.tv_related_selector
                }
                relatedVideosAdapter = VideoRelatedAdapter(requireContext(), layoutID, filtered as MutableList<Video>)
                relatedVideosAdapter.setOnItemClickListener(
                    RelatedVideoClickListener(
                        binding,
                        this@TvPlayerContainerFragment,
                        filtered
                    )
                )
                binding.rvRelatedVideos.adapter = relatedVideosAdapter
            }
            updatePreviousButton()
        }
    }

    /**
     * Marking the menu visible keeps HideControlsRunnable from hiding the overlay. The active
     * index comes from indexOf, so a current track that is not in the list gives -1. A chosen
     * track with a null id is ignored.
     */
    private fun populateAudioMenu(langs: List<AudioTrack>) {
        binding?.let { binding ->
            audioMenuVisible = true
            binding.audioContent.back.requestFocus()
            val activeIdx = langs.indexOf(getPlayer()!!.getCurrentAudio())
            tvAudioAdapter = TvAudioAdapter { audioTrack ->
                audioTrack.id?.let {
                    getPlayer()!!.selectAudioLanguage(it)
                    tvAudioAdapter.notifyDataSetChanged()
                }
            }
            tvAudioAdapter.setTracks(langs, activeIdx)
            binding.audioContent.rvAudioTracks.adapter = tvAudioAdapter
            binding.rootMultiaudio.visibility = View.VISIBLE
        }
    }

    private fun showGeoForbiddenScreen() {
        // The activity is finished and then the landing screen is started from it.
        activity?.finish()
        startActivity(TvLandingActivity.newIntent(activity, TvLandingActivity.LandingType.GEO_FORBIDDEN))
    }

    private fun openSubscription() {
        activity?.finish()
        startActivity(TvLandingActivity.newIntent(activity, TvLandingActivity.LandingType.SUBSCRIPTION))
    }

    private fun goBack() {
        activity!!.onBackPressed()
    }

    /**
     * Both trackers get the event for currentVideo unless a player error happened first.
     */
    fun sendSeeLaterTelemetry() {
        if (!seeLaterSent) {
            FirebaseTelemetry.trackVideoInteraction(FirebaseTelemetry.VideoEventKey.SEE_LATER.toString(), currentVideo)
            AnalyticsTracker.trackVideo(
                AnalyticsTracker.VideoAction.SEE_LATER.toString(),
                currentVideo
            )
        }
    }

    // Keeps the overlay up while the user moves between its controls; focus going back to the
    // player view does not.
    class GlobalFocusListener(
        private val binding: PlayerBinding, private val fragment: TvPlayerContainerFragment
    ) : ViewTreeObserver.OnGlobalFocusChangeListener {
        /**
         * Restarts the 5-second hide only when focus moves to a view outside the player container
         * while the controls are visible and the handler exists.
         */
        override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
            if (newFocus != null && binding.fragmentContainer.findFocus() == null
                && binding.controlsLayout.visibility == View.VISIBLE && fragment.hasHandler()) {
                fragment.scheduleHideControls(5)
            }
        }
    }

    // Spacing between the related video cards.
    class RelatedVideosItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // 16 dp of space after each card. Example: at density 2.0 the right offset is 32 px.
            outRect.right = (16 * view.resources.displayMetrics.density).toInt()
        }
    }

    // Adds the current video to the stored favourites or removes it, and flips the button.
    class FavouriteClickListener(
        private val binding: PlayerBinding, private val fragment: TvPlayerContainerFragment
    ) : View.OnClickListener {
        /**
         * The flag is flipped first, and then the new state is stored and shown on the button.
         */
        override fun onClick(v: View?) {
            val button = binding.topButtons.favouriteButtonContent
            fragment.isFavourite = !fragment.isFavourite
            if (fragment.isFavourite) {
                fragment.videosViewModel.addVideo(fragment.currentVideo, VideoStatus.FAVORITE)
                button.setCompoundDrawablesWithIntrinsicBounds(fragment.resources.getDrawableCompat(R.drawable.ic_fav_only_star), null, null, null)
                button.setText(R.string.tv_remove_favourite)
            } else {
                fragment.videosViewModel.removeVideo(fragment.currentVideo, VideoStatus.FAVORITE)
                button.setCompoundDrawablesWithIntrinsicBounds(fragment.resources.getDrawableCompat(R.drawable.ic_add_to_fav_only_star), null, null, null)
                button.setText(R.string.tv_add_favourite)
            }
        }
    }

    // Starts playback once the video's manifest is known: the player fragment gets the video with
    // its manifest and replaces any previous player.
    class FavouriteObserver(
        private val binding: PlayerBinding, private val fragment: TvPlayerContainerFragment
    ) : (Manifest) -> Unit {
        /**
         * The manifest is stored on the video before the player fragment is built from it, and
         * selectedFragment is set before the commit, so getPlayer returns the new player right
         * away.
         */
        override fun invoke(manifest: Manifest) {
            fragment.currentVideo.manifest = manifest
            val player = TvBitmovinFragment.create(fragment.currentVideo)
            fragment.selectedFragment = player
            fragment.childFragmentManager.beginTransaction().replace(binding.fragmentContainer.id, player).commit()
        }
    }

    // Touches never move the seek bar; seeking goes through the remote's buttons.
    class VodSeekBarTouchListener : View.OnTouchListener {
        /**
         * Returning true consumes every touch, so the bar cannot be dragged.
         */
        override fun onTouch(v: View?, event: MotionEvent?) = true

        companion object {
            val INSTANCE = VodSeekBarTouchListener()
        }
    }

    /**
     * Consumes every touch on the live bar the same way.
     */
    class LiveSeekBarTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?) = true

        companion object {
            val INSTANCE = LiveSeekBarTouchListener()
        }
    }

    class AudioButtonClickListener(
        private val langs: Array<AudioTrack>, private val fragment: TvPlayerContainerFragment
    ) : View.OnClickListener {
        /**
         * The tracks are the ones read when the button was wired.
         */
        override fun onClick(v: View?) {
            fragment.populateAudioMenu(langs.toList())
        }
    }

    // Plays the chosen related video; the one being left goes to the history.
    class RelatedVideoClickListener(
        private val binding: PlayerBinding,
        private val fragment: TvPlayerContainerFragment,
        videos: List<Video>
    ) : ResultCallback<Video> {
        /**
         * Unlike playNextVideo, the video being left only goes to the history and is not queued
         * again; the chosen video leaves the queue before it plays.
         */
        override fun onResult(result: Video) {
            binding.relatedContainer.visibility = View.GONE
            fragment.pausePlayer()
            fragment.viewedStack.push(fragment.currentVideo)
            fragment.playlistStack.remove(result)
            fragment.relatedVideosAdapter.setVideos(fragment.playlistStack.iterator())
            fragment.playVideo(result)
        }
    }

    companion object {
        /**
         * Result code given to the activity for error codes other than 402 and 403.
         */
        private const val RESULT_ERROR = 23
    }

    /**
     * Back is always consumed here and handed to the activity's own back handling.
     */
    override fun handleBackPress(): Boolean {
        goBack()
        return true
    }
}

// The binding fields under the names this screen uses.
private val PlayerBinding.controlsContainer get() = controls
private val PlayerBinding.headerLayout get() = header
private val PlayerBinding.rvRelatedVideos get() = relatedVideos
private val MatchdayItemBinding.headerLayout get() = frame
private val PlayerControlsBinding.pauseButton get() = playPauseButton
private val PlayerControlsBinding.seekbarBitmovin get() = seekBar
