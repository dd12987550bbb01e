/*
 * Builds the schedule screen from the "lives" container. It loads that container, then its videos,
 * drops finished ones, sorts the rest with VideoDateComparator, and regroups them into
 * subcontainers before binding them to a FrontChannelAdapter. The two loads are chained through
 * observeOnce on the view lifecycle owner, so the video request starts only after the container
 * has arrived. An empty video list, or an empty grouped container, swaps in the separate empty
 * schedule fragment. Focus is saved in onPause and restored in onResume.
 */
package la.liga.sports.tv.deporte.features.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.BrowseSupportFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.comparators.VideoDateComparator
import es.zenvivex.laligatvott.common.helpers.isSameDay
import es.zenvivex.laligatvott.common.helpers.observeOnce
import es.zenvivex.laligatvott.common.helpers.removeFinishedVideos
import es.zenvivex.laligatvott.common.helpers.toColonDayMonthFormat
import es.zenvivex.laligatvott.common.helpers.toWeekDayColonDayMonthFormat
import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.models.entities.helpers.LocalizedString
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.interaction.ScreenName
import es.zenvivex.laligatvott.common.viewmodel.VideosViewModel
import es.zenvivex.laligatvott.common.views.components.ContainerTouchListener
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.adapters.FrontChannelAdapter
import la.liga.sports.tv.deporte.core.BaseFragment
import la.liga.sports.tv.deporte.binding.ViewsBinding
import la.liga.sports.tv.deporte.features.schedule.ScheduleFragment as EmptyScheduleFragment
import la.liga.sports.tv.deporte.viewmodel.TvContentViewModel as TvChannelsViewModel

class ScheduleFragment : BaseFragment(), BrowseSupportFragment.MainFragmentAdapterProvider {

    private lateinit var tvChannelsViewModel: TvChannelsViewModel
    private lateinit var videosViewModel: VideosViewModel

    private val mainFragmentAdapter: BrowseSupportFragment.MainFragmentAdapter<ScheduleFragment> =
        BrowseSupportFragment.MainFragmentAdapter(this@ScheduleFragment)

    /**
     * Non-null only while the view exists. bindVideosContainer and showEmptyState return early
     * when it is null, so loads that finish after onDestroyView do nothing.
     */
    private var binding: ViewsBinding? = null
    private var focusedView: View? = null

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
        return mainFragmentAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = LaLigaApplication.instance.ottViewModelFactory
        tvChannelsViewModel = ViewModelProviders.of(this, factory).get(TvChannelsViewModel::class.java)
        videosViewModel = ViewModelProviders.of(this, factory).get(VideosViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ViewsBinding.inflate(inflater, container, false)
        rootView = binding?.root
        containerId = R.id.root_front_fragment

        binding?.rvSchedules?.addOnItemTouchListener(ContainerTouchListener())
        binding?.rvSchedules?.setHasFixedSize(true)
        observeLiveVideos()



        return rootView
    }

    private fun observeLiveVideos() {
        var containerId = "lives"
        val containerLiveData = tvChannelsViewModel.getContainer(containerId)
        containerLiveData.observeOnce(viewLifecycleOwner, Observer { container ->
            val containerVideos = videosViewModel.getContainerVideos(container, 100)
            containerVideos.observeOnce(viewLifecycleOwner, Observer videos@{ videos ->
                if (videos.isEmpty()) {
                    showEmptyState()
                    return@videos
                }
                // Finished videos are removed first. The remainder is copied into an ArrayList so
                // that sortWith can sort it in place.
                var groupedVideos: Collection<Video> = videos.removeFinishedVideos()
                val finalChronologicalVideos = ArrayList<Video>(groupedVideos)
                finalChronologicalVideos.sortWith(VideoDateComparator())
                // groupVideos only merges neighbouring videos that fall on the same day, so it
                // depends on this date order.
                val groupedContainer = groupVideos(finalChronologicalVideos, container)
                bindVideosContainer(groupedContainer)
            })
        })
    }

    /**
     * The empty check runs on the grouped container, so this path can also end in the empty state.
     * No click listener is passed to the adapter.
     */
    private fun bindVideosContainer(container: Container) {
        val binding = binding ?: return
        binding.containerLoadingView.visibility = View.GONE
        binding.rvSchedules.visibility = View.VISIBLE

        if (container.isEmpty()) {
            showEmptyState()
        } else {
            val schedulesRecyclerView = binding.rvSchedules
            val frontChannelAdapter = FrontChannelAdapter(
                this,
                container,
                binding.headerLayout,
                HierarchyBuilder(ScreenName.PROGRAMACION).buildDefaultHierarchy(),
                null
            )
            frontChannelAdapter.notifyItemRangeChanged(0, frontChannelAdapter.itemCount - 1)
            container.videos = ArrayList()
            schedulesRecyclerView.adapter = frontChannelAdapter
        }
    }

    /**
     * Hands the list area over to EmptyScheduleFragment through replaceFragment. Does nothing once
     * the view is destroyed.
     */
    private fun showEmptyState() {
        val binding = binding ?: return
        binding.rvSchedules.visibility = View.GONE
        replaceFragment(EmptyScheduleFragment.createFragment())
    }

    /**
     * Overwrites container.subContainers and returns the same container. Live videos go, in input
     * order, into one group named with R.string.live_now. Upcoming livestreams are then split by
     * day. Each one is compared with the video before it, and a new group starts whenever
     * isSameDay is false. Only the first upcoming group's name carries the up_next prefix; later
     * groups carry just the day label. An empty input leaves subContainers empty.
     */
    private fun groupVideos(videos: List<Video>, container: Container): Container {
        container.subContainers = ArrayList()
        val groupedContainers = container.subContainers as MutableList<Container>
        if (videos.isNotEmpty()) {
            val liveNow: MutableList<Video> = ArrayList()
            videos.forEach {
                if (it.isLive()) {
                    liveNow.add(it)
                }
            }

            if (liveNow.isNotEmpty()) {
                val liveSubContainer = Container()
                liveSubContainer.names = LocalizedString(getString(R.string.live_now))
                liveSubContainer.videos = liveNow
                groupedContainers.add(liveSubContainer)
            }

            val nextUp: MutableList<Video> = ArrayList()
            videos.forEach {
                if (it.isUpcomingLivestream()) {
                    nextUp.add(it)
                }
            }

            if (nextUp.isNotEmpty()) {
                // currentDay always holds the previous upcoming video, not the first video of the
                // current group.
                var currentDay = nextUp.first()
                var storedDay = currentDay
                var currentSubContainer = Container()
                currentSubContainer.names = LocalizedString(
                    "${getString(R.string.up_next)} ${buildVideoLabel(currentDay)}"
                )

                // Makes sure a list exists before appending, in case a new Container starts
                // without one.
                if (currentSubContainer.videos == null) {
                    currentSubContainer.videos = ArrayList()
                }
                currentSubContainer.videos += storedDay

                // Example: for upcoming videos at Monday 18:00, Monday 21:00 and Tuesday 16:00,
                // the loop adds Monday 21:00 to the first group. Tuesday then closes that group
                // and opens a second one, which is added after the loop. With a single upcoming
                // video, the range 1..0 is empty and only the first group is added.
                for (i in 1..nextUp.size - 1) {
                    val currentVideo = nextUp[i]
                    // A missing date is compared as 0L.
                    val isSameDay = isSameDay(currentDay.liveDuration?.date?.time ?: 0L,
                        currentVideo.liveDuration?.date?.time ?: 0L)
                    if (isSameDay) {
                        if (currentSubContainer.videos == null) {
                            currentSubContainer.videos = ArrayList()
                        }
                        currentSubContainer.videos += currentVideo
                    } else {
                        // The finished group is stored before a new one starts. The last open
                        // group is stored after the loop ends.
                        groupedContainers.add(currentSubContainer)
                        currentSubContainer = Container()
                        currentSubContainer.names = LocalizedString(buildVideoLabel(currentVideo))
                        if (currentSubContainer.videos == null) {
                            currentSubContainer.videos = ArrayList()
                        }
                        currentSubContainer.videos += currentVideo
                    }
                    currentDay = currentVideo
                }
                groupedContainers.add(currentSubContainer)
            }
        }
        container.subContainers = groupedContainers
        return container
    }

    /**
     * For a video aired today, the trimmed R.string.date_today text is joined to the day/month
     * date with no separator. Otherwise it uses the weekday/day/month date, or an empty string
     * when the video has no date.
     */
    private fun buildVideoLabel(it: Video): String {
        return if (it.isAiredToday()) {
            StringBuilder()
                .append(getString(R.string.date_today).trim())
                .append(it.liveDuration?.date?.toColonDayMonthFormat())
                .toString()
        } else {
            it.liveDuration?.date?.toWeekDayColonDayMonthFormat().orEmpty().trim()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping binding makes later callbacks from the chained loads return early.
        binding = null
        clearViewCache()
    }

    private var cache: HashMap<*, *>? = null

    override fun clearViewCache() {
        cache?.clear()
    }

    override fun onPause() {
        super.onPause()
        // Stores the focused view in this fragment's hierarchy, or null when nothing in it has
        // focus.
        focusedView = view!!.findFocus()
    }

    override fun onResume() {
        super.onResume()
        // Restores focus. When the view's direct parent is a RecyclerView, the list also scrolls
        // to that child's layout position.
        focusedView?.let {
            it.requestFocus()
            val parent = it.parent

            if (parent is RecyclerView) {
                val rc = parent
                rc.scrollToPosition(rc.getChildLayoutPosition(it))
            }
        }
    }

    /**
     * Built anew on each read, with the same PROGRAMACION screen name that is given to the
     * adapter.
     */
    override val analyticsHierarchy: AnalyticsHierarchy get() {
        return HierarchyBuilder(ScreenName.PROGRAMACION).buildDefaultHierarchy()
    }

}
