/*
 * Shows one content container on a TV browse screen in one of three forms: a list of sub-channels,
 * a paged four-column video grid, or an empty-state header. The container either arrives
 * serialized in the arguments and is shown at once, or is fetched from the view model by id, with
 * "home" as the default id. A CHANNEL result goes through ContainerLoader into showContainer and
 * is tracked for analytics. Any other type feeds a ContainerPaginator that loads 40 videos per
 * page into the grid, and GridScrollListener asks for more pages near the end. All view updates go
 * through the nullable binding, which exists only between onCreateView and onDestroyView, and
 * focus is saved on pause and restored on resume.
 */
package la.liga.sports.tv.deporte.features.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.BrowseSupportFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.loaderimage.glide.GlideDiskCacheLoader
import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.enums.ContainerType
import es.zenvivex.laligatvott.common.enums.Tab
import es.zenvivex.laligatvott.common.listeners.ContainerListener
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.interaction.ScreenName
import es.zenvivex.laligatvott.common.livedata.ContainerPaginator
import es.zenvivex.laligatvott.common.views.components.ContainerTouchListener
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.adapters.FrontChannelAdapter
import la.liga.sports.tv.deporte.adapters.VideoAdapter
import la.liga.sports.tv.deporte.binding.FrontBinding
import la.liga.sports.tv.deporte.binding.RootHeaderBinding
import la.liga.sports.tv.deporte.containers.ContainerLoader
import la.liga.sports.tv.deporte.core.BaseFragment
import la.liga.sports.tv.deporte.viewmodel.TvContentViewModel as TvChannelsViewModel
import timber.log.Timber

class ContainerBrowseFragment : BaseFragment(), BrowseSupportFragment.MainFragmentAdapterProvider {
    private var binding: FrontBinding? = null
    /**
     * Set in onCreate before any view work reads it; it is both the id passed to the view model
     * and the value checked for the home tab.
     */
    private lateinit var browseContainerId: String
    private lateinit var tvChannelsViewModel: TvChannelsViewModel
    private var initialContainer: Container? = null
    private var containerLiveData: LiveData<Container>? = null
    private var paginator: ContainerPaginator? = null
    private var gridAdapter: VideoAdapter? = null
    private var focusedView: View? = null
    /**
     * Throws when the grid has not been built; it is read only after a null check or right after
     * showVideoGrid assigns gridAdapter.
     */
    private val requireGridAdapter: VideoAdapter
        get() = gridAdapter ?: throw NullPointerException()
    override var analyticsHierarchy: AnalyticsHierarchy? = null
    /**
     * The loader's result reaches showContainer through its callback, while the screen is tracked
     * right away. The try covers only tracking, so a NullPointerException there is logged and
     * never stops the load.
     */
    private fun trackAndLoadContainer(container: Container, startIndex: Int, itemCount: Int) {
        ContainerLoader(this) { c: Container -> showContainer(c) }.loadContainer(container, startIndex, itemCount)
        try {
            // The comparison ignores case, so the default id "home" matches the HOME constant's
            // name.
            if (browseContainerId.equals(Tab.HOME.name, ignoreCase = true)) {
                analyticsHierarchy = HierarchyBuilder(ScreenName.INICIO).buildDefaultHierarchy()
                Analytics2.trackScreen(
                    analyticsHierarchy ?: AnalyticsHierarchy()
                )
            } else {
                // Other containers are tracked under their name with spaces removed, e.g. "Top
                // Goals" becomes "TopGoals".
                analyticsHierarchy =
                    HierarchyBuilder(ScreenName.CANALES_NOMBRE_CANAL).buildHierarchy(
                        container.getNamesString().replace(
                            " ", "", false
                        )
                    )
                Analytics2.trackScreen(
                    analyticsHierarchy ?: AnalyticsHierarchy()
                )
            }
        } catch (e: NullPointerException) {
            Timber.e(e.message)
        }
    }

    /**
     * Each emission builds a fresh paginator that replaces the old one, so the scroll listener,
     * which reads this field, always pages the latest container.
     */
    private fun observeContainer() {
        if (containerLiveData != null) {
            containerLiveData!!.observe(viewLifecycleOwner, object : Observer<Container> {

                override fun onChanged(container: Container) {

                    paginator =
                        ContainerPaginator(this@ContainerBrowseFragment, container) { l: List<Video> ->
                            if (!l.isEmpty()) {
                                // The first non-empty page builds the grid; later pages are
                                // appended to the existing adapter.
                                if (gridAdapter != null) {
                                    requireGridAdapter.addVideos(l)
                                } else {
                                    showVideoGrid(container, l)
                                }
                            } else {
                                // An empty result counts as an empty container only while the
                                // paginator still reports page 0; an empty later page is ignored.
                                if (paginator?.currentPage == 0) {
                                    showEmptyContainer(container)
                                }
                            }
                        }
                    // The page size is set before the first loadNextPage, so the first request
                    // already asks for 40 videos.
                    paginator?.pageSize = 40
                    paginator?.loadNextPage()
                }
            })
        }
    }

    /**
     * Used only when no container came in the arguments.
     */
    private fun observeChannelContainer() {
        tvChannelsViewModel.getContainer(browseContainerId)
            .observe(
                viewLifecycleOwner, object : Observer<Container> {
                    override fun onChanged(container: Container) {
                        // The load covers every sub-container from index 0, e.g. 12 sub-containers
                        // give loadContainer(container, 0, 12).
                        if (container.type == ContainerType.CHANNEL) {
                            trackAndLoadContainer(container, 0, container.subContainers.size)
                        } else {
                            // The container is wrapped in LiveData so observeContainer can observe
                            // it. The scroll listener goes on before any paginator exists, and
                            // until one does, its paginator?.loadNextPage() call does nothing.
                            containerLiveData = MutableLiveData(container)
                            attachScrollListener()

                            observeContainer()
                        }
                    }
                }
            )
    }

    private fun attachScrollListener() {
        binding?.let {
            it.rootFrontFragment.rvGrid.addOnScrollListener(GridScrollListener(it, this@ContainerBrowseFragment))
        }
    }

    /**
     * Switches the screen to the channel list by hiding the loading view, grid and title, or falls
     * back to the empty state when the container is empty.
     */
    private fun showContainer(container: Container) {
        binding?.let {
            it.rootFrontFragment.containerLoadingView.visibility = View.GONE
            if (container.isEmpty()) {
                showEmptyContainer(container)
            } else {
                it.rootFrontFragment.rvSchedules.visibility = View.VISIBLE
                it.rootFrontFragment.rvGrid.visibility = View.GONE
                it.rootFrontFragment.listName.visibility = View.GONE
                val headerLayout = it.rootFrontFragment.headerLayout
                val hierarchy =
                    HierarchyBuilder(ScreenName.CANALES_NOMBRE_CANAL).buildHierarchy(
                        container.namesText.replace(" ", "", false)
                    )
                val adapter: FrontChannelAdapter =
                    FrontChannelAdapter(this, container, headerLayout, hierarchy, object : ContainerListener {
                        // A click opens TvContainerActivity for the clicked container's id with
                        // request code 667, the same code the grid uses.
                        override fun onContainerClick(container: Container) {
                            this@ContainerBrowseFragment.activity?.let {
                                it.startActivityForResult(
                                    TvContainerActivity.createIntent(it, container.id), 667
                                )
                            }

                        }
                    })
                adapter.notifyItemRangeChanged(0, adapter.itemCount - 1)
                container.videos = ArrayList()
                it.rootFrontFragment.rvSchedules.adapter = adapter
                // Focus moves into the list so D-pad input lands there.
                it.rootFrontFragment.rvSchedules.requestFocus()
            }
        }
    }

    /**
     * Runs for the first non-empty page. It shows the grid, titles it with the container name and
     * installs a new VideoAdapter with stable ids.
     */
    private fun showVideoGrid(container: Container, videos: List<Video>) {
        binding?.let {
            it.rootFrontFragment.containerLoadingView.visibility = View.GONE
            it.rootFrontFragment.rvSchedules.visibility = View.GONE
            it.rootFrontFragment.rvGrid.visibility = View.VISIBLE
            it.rootFrontFragment.listName.visibility = View.VISIBLE
            it.rootFrontFragment.listName.text = container.getNamesString()
            gridAdapter = VideoAdapter(
                this,
                container,
                object : ContainerListener {
                    override fun onContainerClick(container: Container) {
                        this@ContainerBrowseFragment.activity?.let {
                            it.startActivityForResult(
                                TvContainerActivity.createIntent(
                                    it, container.id
                                ), 667
                            )
                        }

                    }
                }
            )
            gridAdapter?.setHasStableIds(true)
            requireGridAdapter.addVideos(videos)
            requireGridAdapter.clear()
            it.rootFrontFragment.rvGrid.itemAnimator = null
            it.rootFrontFragment.rvGrid.adapter = requireGridAdapter
            it.rootFrontFragment.rvGrid.requestFocus()
        }
    }

    /**
     * Hides both lists and shows the container's thumbnail and name in the empty header. Focus
     * goes to the back button because both lists are hidden.
     */
    private fun showEmptyContainer(container: Container?) {
        binding?.let {
            it.rootFrontFragment.containerEmptyView.containerEmptyView.visibility = View.VISIBLE
            it.rootFrontFragment.rvSchedules.visibility = View.GONE
            it.rootFrontFragment.emptyContent.visibility = View.VISIBLE
            it.rootFrontFragment.rvGrid.visibility = View.GONE
            it.rootFrontFragment.listName.visibility = View.GONE
            val headerImage = it.rootFrontFragment.containerEmptyView.rootHeaderImage.headerImage

            GlideDiskCacheLoader(headerImage, container!!.getThumbnailString()).onImageReady()
            it.rootFrontFragment.containerEmptyView.rootHeaderImage.headerImageText.text = container.getNamesString()
            it.backButton.requestFocus()
        }
    }

    // Requests the next page once the last row of the four-column grid is visible.
    class GridScrollListener(
        private val binding: FrontBinding, private val fragment: ContainerBrowseFragment
    ) : RecyclerView.OnScrollListener() {
        /**
         * Reads the grid from the binding rather than from the callback argument, and turns item
         * counts into rows by dividing by four. Example: with 40 items, 12 attached children and
         * first visible position 28, the check is 3 + 7 >= 10, so the next page is requested.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val recyclerView = binding.rootFrontFragment.rvGrid
            val layoutManager = recyclerView.layoutManager as GridLayoutManager?
            layoutManager?.let {
                val visibleItemCount = it.childCount / 4
                val totalItemCount = it.itemCount / 4
                val firstVisibleItemPostion = it.findFirstVisibleItemPosition() / 4
                if (visibleItemCount + firstVisibleItemPostion >= totalItemCount && firstVisibleItemPostion >= 0) {
                    fragment.paginator?.loadNextPage()
                }
            }
        }
    }

    /**
     * Created once per instance and handed to the hosting BrowseSupportFragment through
     * getMainFragmentAdapter.
     */
    private val mainFragmentAdapter: BrowseSupportFragment.MainFragmentAdapter<*> =
        BrowseSupportFragment.MainFragmentAdapter<ContainerBrowseFragment>(
            this
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "containerId" falls back to "home". A Container serialized under "container"
        // lets onCreateView skip the view-model lookup.
        val args = arguments
        if (args != null && args.getString("containerId") != null) {
            browseContainerId = args.getString("containerId")!!
        } else {
            browseContainerId = "home"
        }
        if (args != null && args.getSerializable("container") != null) {
            initialContainer = args.getSerializable("container") as Container?
        }
        // The view model is scoped to this fragment and built with the application's factory.
        tvChannelsViewModel = ViewModelProviders.of(
            this,
            LaLigaApplication.getInstance().ottViewModelFactory
        )[TvChannelsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The binding is set before either path runs, because showContainer and the observers
        // write through it and do nothing while it is null.
        binding = FrontBinding.inflate(inflater, container, false)
        rootView = binding!!.root
        containerId = R.id.root_fragment
        binding!!.rootFrontFragment.rvSchedules.addOnItemTouchListener(ContainerTouchListener())
        binding!!.rootFrontFragment.rvSchedules.setHasFixedSize(true)
        // A preset container is shown directly, without ContainerLoader or screen tracking.
        // Otherwise the view model's container is observed.
        if (initialContainer == null) {
            observeChannelContainer()
        } else {
            showContainer(initialContainer!!)
        }
        binding!!.backButton.setOnClickListener {
            activity!!.onBackPressed()
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding turns late loader or paginator callbacks into no-ops once the view
        // is gone.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Remembers focus before the screen is left, e.g. when a container click starts
        // TvContainerActivity.
        focusedView = view?.findFocus()

    }

    override fun onResume() {
        super.onResume()
        if (focusedView != null) {
            focusedView!!.requestFocus()
            // The parent list scrolls to the focused child's layout position so the child is in
            // view again.
            if (focusedView!!.parent is RecyclerView) {
                val recyclerView = focusedView!!.parent as RecyclerView
                recyclerView.scrollToPosition(
                    recyclerView.getChildLayoutPosition(focusedView!!)
                )
            }
        }
    }

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
        return mainFragmentAdapter
    }

    companion object ContainerBrowseFactory {
        /**
         * Sets only "containerId", so fragments made here always load their container through the
         * view model.
         */
        fun newInstance(containerId: String): ContainerBrowseFragment {
            val args = Bundle()
            val fragment = ContainerBrowseFragment()
            args.putString("containerId", containerId)
            fragment.arguments = args
            return fragment
        }
    }
}

// The binding fields under the names this screen uses.
private val FrontBinding.rootFrontFragment get() = frontFragment
private val RootHeaderBinding.containerEmptyView get() = container
private val RootHeaderBinding.rootHeaderImage get() = headerImage
