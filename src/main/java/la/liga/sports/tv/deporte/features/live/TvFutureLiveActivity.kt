/*
 * Shows the detail screen for a scheduled live video and lets the user add it to or remove it from
 * their saved live videos. onCreate reads a serialized Video from the intent extras, inflates the
 * layout and calls bindVideo only when a Video was found. bindVideo fills the texts, images and
 * date, and looks the video up by id in the Room database to choose the toggle button's starting
 * state. After that, the isFavorite flag tracks the state locally, and each click flips the icon
 * and label and calls VideosViewModel to add or remove the video with status SCHEDULED.
 */
package la.liga.sports.tv.deporte.features.live

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import es.zenvivex.laligatvott.common.helpers.getDrawableCompat
import es.zenvivex.laligatvott.common.helpers.toDayMonthFormat
import es.zenvivex.laligatvott.common.helpers.toHourFormat
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.loaderimage.glide.GlideDiskCacheLoader
import es.zenvivex.laligatvott.common.loaderimage.glide.GlideHeightLoader
import es.zenvivex.laligatvott.common.loaderimage.glide.GlideHeightPlaceholderLoader
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.enums.VideoStatus
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.AnalyticsTracker
import es.zenvivex.laligatvott.common.telemetry.FirebaseTelemetry
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.interaction.InteractionEvent
import es.zenvivex.laligatvott.common.telemetry.interaction.ScreenName
import es.zenvivex.laligatvott.common.viewmodel.VideosViewModel
import java.util.Date
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.binding.FutureLiveBinding
import la.liga.sports.tv.deporte.core.AnalyticsActivity

class TvFutureLiveActivity : AnalyticsActivity() {

    private var video: Video? = null
    private lateinit var binding: FutureLiveBinding

    private var isFavorite = false
    private lateinit var videosViewModel: VideosViewModel

    private fun bindVideo(video: Video) {
        binding.title.text = video.name.toString()
        binding.tvCompetitionName.text = video.competition?.name?.toString() ?: ""
        binding.tvSportName.text = video.layoutType
        // The subscription tag starts hidden and becomes visible only at the end of this method,
        // when video.hasSubscriptions() is true.
        binding.ivSubscriptionTag.visibility = View.GONE

        binding.tvVideoRound.text = video.matchdayName
        GlideDiskCacheLoader(binding.headerImage, video.thumbnailText).onImageReady()
        binding.description.text = video.description?.toString() ?: ""

        setDates(video, binding.llScheduled)

        // The view model is created only inside bindVideo, and the click listener below depends on
        // it being set here.
        videosViewModel = ViewModelProviders.of(this,
                LaLigaApplication.getInstance().ottViewModelFactory).get(VideosViewModel::class.java)

        val database = AppDatabase.getOrCreate(applicationContext)!!
        val videoItemDao = database.videoDao()!!

        // A non-null row for this id means the video is already saved, so the button starts in its
        // "remove" state.
        val favoriteVideo = videoItemDao.getVideoById(video.id)

        if (favoriteVideo != null) {
            isFavorite = true
            FirebaseTelemetry.trackVideoInteraction(FirebaseTelemetry.VideoEventKey.ADD_FAVORITE.toString(), video)
            AnalyticsTracker.trackVideo(AnalyticsTracker.VideoAction.ADD_FAVORITE.toString(),video)
            var drawableRemoveShortlist = resources.getDrawableCompat(R.drawable.bs_btn_d_short_queue_mv)
            binding.buttonContent.setCompoundDrawablesWithIntrinsicBounds(drawableRemoveShortlist, null, null, null)
            binding.buttonContent.setText(R.string.tv_remove_from_my_live_videos)
        } else {
            isFavorite = false
            var addToShortlistDrawable = resources.getDrawableCompat(R.drawable.bs_btn_d_short_queue_add)
            binding.buttonContent.setCompoundDrawablesWithIntrinsicBounds(addToShortlistDrawable, null, null, null)
            binding.buttonContent.setText(R.string.tv_add_to_my_live_videos)
        }

        // Each click inverts isFavorite and updates the UI and view model to match. For example, a
        // saved video sends REMOVE_LIVE, sets isFavorite to false, switches to the add icon, calls
        // removeVideo with SCHEDULED and then shows the "add" label.
        binding.button.setOnClickListener {
            if (isFavorite) {
                Analytics2.trackVideoEvent(InteractionEvent.REMOVE_LIVE.toString(), video)

                isFavorite = false
                val addToShortlistDrawable = resources.getDrawableCompat(R.drawable.bs_btn_d_short_queue_add)
                binding.buttonContent.setCompoundDrawablesWithIntrinsicBounds(addToShortlistDrawable, null, null, null)

                videosViewModel.removeVideo(video, VideoStatus.SCHEDULED)

                binding.buttonContent.setText(R.string.tv_add_to_my_live_videos)
            } else {
                Analytics2.trackVideoEvent(InteractionEvent.SAVE_LIVE.toString(), video)

                isFavorite = true
                val drawableRemoveShortlist = resources.getDrawableCompat(R.drawable.bs_btn_d_short_queue_mv)
                binding.buttonContent.setCompoundDrawablesWithIntrinsicBounds(drawableRemoveShortlist, null, null, null)

                videosViewModel.addVideo(video, VideoStatus.SCHEDULED)

                binding.buttonContent.setText(R.string.tv_remove_from_my_live_videos)
            }
        }

        binding.button.requestFocus()
        binding.back.setOnClickListener { onBackPressed() }

        // Two loaders target the same ImageView: one loads with a placeholder and the other calls
        // load.
        if (video.hasSubscriptions()) {
            binding.ivSubscriptionTag.visibility = View.VISIBLE
            GlideHeightPlaceholderLoader(binding.ivSubscriptionTag, video.subscriptionImageUrl).onImageReady()
            GlideHeightLoader(binding.ivSubscriptionTag, video.subscriptionImageUrl).load()
        }
    }

    private fun setDates(video: Video, parentView: View?) {
        // Date(long) reads airDate as epoch milliseconds, and both the day-month text and the hour
        // text come from this single value.
        val publishDate = Date(video.airDate)

        // The double-bang operator throws if the scheduled container is null. Both TextViews are
        // looked up inside that container, not in the activity root.
        val tvDateBackground = parentView!!.findViewById<TextView>(R.id.tv_thumbnail_date)
        tvDateBackground.text = publishDate.toDayMonthFormat()
        val tvHourBackground = parentView.findViewById<TextView>(R.id.tv_thumbnail_hour)
        tvHourBackground.text = publishDate.toHourFormat()
    }

    companion object {
        /**
         * The same key is used to write the extra in createIntent and to read it back in onCreate.
         */
        private val videoParamKey = "VIDEO_PARAM_KEY"

        fun createIntent(activity: Activity, video: Video): Intent {
            val intent = Intent(activity, TvFutureLiveActivity::class.java)
            val extras = Bundle()
            // The Video travels as a Serializable extra, and onCreate casts it back.
            extras.putSerializable(videoParamKey, video)
            intent.putExtras(extras)
            return intent
        }
    }

    override val analyticsHierarchy: AnalyticsHierarchy
        get() = HierarchyBuilder(ScreenName.VIDEOS_NOMBRE)
                .buildHierarchy(video?.name.toString()
                    .replace(" ",""))

    override fun onCreate(savedInstanceState: Bundle?) {
        intent?.apply {
            // The type check runs before the cast, so a missing extra or a wrong type leaves video
            // null instead of throwing.
            if (extras != null && extras!!.getSerializable(videoParamKey) != null
                && extras!!.getSerializable(videoParamKey) is Video
            ) {
                video = extras!!.getSerializable(videoParamKey) as Video
            }
        }
        // The video is read from the intent before super.onCreate runs.
        super.onCreate(savedInstanceState)
        binding = FutureLiveBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without a Video extra, the layout is shown with nothing bound and no click listeners
        // set.
        video?.let { bindVideo(it) }
     }
}
