/*
 * Shows the user's stored videos grouped by stored type into favorite, playing and scheduled
 * sub-containers, which hang off one channel container drawn by a FrontChannelAdapter.
 * onCreateView builds the binding and the channel, and onViewCreated and onResume both call
 * setupContainers. That call recreates the three sub-containers and observes the activity-scoped
 * VideosViewModel. Each emitted list is split by distributeVideos and gets a new adapter, or
 * switches the screen to its empty view. onPause saves the focused view so onResume can focus it
 * again.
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
import es.zenvivex.laligatvott.common.enums.VideoStatus
import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.interaction.ScreenName
import es.zenvivex.laligatvott.common.viewmodel.VideosViewModel
import es.zenvivex.laligatvott.common.views.components.ContainerTouchListener
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.adapters.FrontChannelAdapter
import la.liga.sports.tv.deporte.binding.ViewsBinding
import la.liga.sports.tv.deporte.core.BaseFragment
import timber.log.Timber

class MainFragment : BaseFragment(), BrowseSupportFragment.MainFragmentAdapterProvider {

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every use goes through a
     * safe call.
     */
    private var binding: ViewsBinding? = null
    /**
     * Holds whatever had focus in onPause; stays null if nothing in the view was focused.
     */
    private var lastFocusedView: View? = null
    /**
     * Assigned in setupContainers, which runs from onViewCreated before any observer callback;
     * distributeVideos throws if it runs first.
     */
    lateinit var subContainerFavorites: Container
    lateinit var subContainerPlaying: Container
    lateinit var subContainerScheduled: Container
    /**
     * Built in onCreateView and given to the adapter; distributeVideos replaces its subContainers
     * on every emission.
     */
    lateinit var myChannel: Container

    /**
     * Leanback's BrowseSupportFragment reads this through getMainFragmentAdapter to host the
     * fragment.
     */
    private val mainFragmentAdapter = BrowseSupportFragment.MainFragmentAdapter(this)

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
        return this.mainFragmentAdapter
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment returns the root itself and the framework
        // attaches it.
        binding = ViewsBinding.inflate(inflater, container, false)

        binding?.apply {
            // rootView is later used to find the loading and empty views by id.
            rootView = root
            rvSchedules.addOnItemTouchListener(ContainerTouchListener())
        }

        containerId = R.id.root_front_fragment
        myChannel = Container()
        // A fresh channel is made each time the view is created, so old sub-containers are not
        // kept.
        myChannel.initMyChannel(requireContext())

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        lastFocusedView = view?.findFocus()
    }

    override fun onResume() {
        super.onResume()

        // Runs again on every resume, so the list is rebuilt from the stored videos as they are
        // now.
        setupContainers()

        // Give focus back to the view that had it before pausing and scroll its list to it
        lastFocusedView?.let { view ->
            view.requestFocus()
            (view.parent as? RecyclerView)?.let { it.scrollToPosition(it.getChildLayoutPosition(view)) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContainers()
    }

    override val analyticsHierarchy: AnalyticsHierarchy
        get() = HierarchyBuilder(ScreenName.MI_CANAL).buildDefaultHierarchy()

    private fun setupContainers() {
        subContainerFavorites = Container()
        subContainerFavorites.initFavoriteChannel(requireContext())
        subContainerPlaying = Container()
        subContainerPlaying.initPlayingChannel(requireContext())
        subContainerScheduled = Container()
        subContainerScheduled.initLiveChannel(requireContext())

        // Scoped to the activity, so fragments of the same activity share one VideosViewModel;
        // activity!! throws if the fragment is detached.
        val viewModel: VideosViewModel = ViewModelProviders.of(activity!!, LaLigaApplication.getInstance().ottViewModelFactory).get(VideosViewModel::class.java)
        // Tied to viewLifecycleOwner, so callbacks stop once the view is destroyed.
        viewModel.getStoredVideos().observe(viewLifecycleOwner, Observer { videos ->
            if (videos.isNotEmpty()){
                rootView!!.findViewById<View>(R.id.loading_view).visibility = View.GONE
                // Must come before the adapter is built, since the adapter reads myChannel's
                // subContainers.
                distributeVideos(videos)
                rootView!!.findViewById<View>(R.id.empty_view).visibility = View.GONE
                binding?.apply {
                    rvSchedules.visibility = View.VISIBLE
                    rvSchedules.setHasFixedSize(true)
                    // A new adapter is set on each non-empty emission, so the list redraws from
                    // the current channel.
                    rvSchedules.adapter = FrontChannelAdapter(
                            this@MainFragment, myChannel,
                            headerLayout, HierarchyBuilder(ScreenName.MI_CANAL).buildDefaultHierarchy(), null
                    )
                }

            } else {
                // On an empty list only the list and the empty view are switched; the loading view
                // is left as it was.
                binding?.rvSchedules?.visibility = View.GONE
                rootView!!.findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
            }
        })
    }

    private fun distributeVideos(videos: List<Video>) {
        // Fresh lists on each call keep repeated emissions from piling up duplicates.
        subContainerPlaying.videos = mutableListOf()
        subContainerFavorites.videos = mutableListOf()
        subContainerScheduled.videos = mutableListOf()

        for (video in videos){
            when(video.storedType){
                VideoStatus.FAVORITE -> subContainerFavorites.videos += video
                VideoStatus.PLAYING -> subContainerPlaying.videos += video
                VideoStatus.SCHEDULED -> subContainerScheduled.videos += video
                else -> Timber.e("UNKNOWN Stored type")
            }
        }

        val subContainers = mutableListOf<Container>()

        // Only non-empty groups are kept, always in the order favorites, playing, scheduled. For
        // example, two favorites and one scheduled video give [favorites, scheduled].
        if (!subContainerFavorites.videos.isNullOrEmpty()) subContainers.add(subContainerFavorites)
        if (!subContainerPlaying.videos.isNullOrEmpty()) subContainers.add(subContainerPlaying)
        if (!subContainerScheduled.videos.isNullOrEmpty()) subContainers.add(subContainerScheduled)

        with(myChannel) {
            this.subContainers = subContainers
        }
    }

    companion object {
        /**
         * Returns a new fragment with no arguments.
         */
        fun newInstance(): MainFragment = MainFragment()
    }
}
