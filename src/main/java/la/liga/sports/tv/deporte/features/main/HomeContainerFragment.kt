/*
 * Shows the "home" container as rows inside a leanback browse screen, and opens a container screen
 * when a row is clicked or when a matching deep link is waiting. The view model is created in
 * onCreate. onCreateView inflates the binding and then starts observing the home container. Each
 * emission goes through ContainerLoader, whose callback hands the result to showContainer. Because
 * binding is nulled in onDestroyView, view work that arrives later returns early.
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
import es.zenvivex.laligatvott.common.deeplink.DeepLinkHolder
import es.zenvivex.laligatvott.common.listeners.ContainerListener
import es.zenvivex.laligatvott.common.loaderimage.glide.GlideDiskCacheLoader
import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.interaction.ScreenName
import es.zenvivex.laligatvott.common.views.activities.SplashActivity
import es.zenvivex.laligatvott.common.views.components.ContainerTouchListener
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.adapters.FrontChannelAdapter
import la.liga.sports.tv.deporte.core.BaseFragment
import la.liga.sports.tv.deporte.binding.ViewsBinding
import la.liga.sports.tv.deporte.containers.ContainerLoader
import la.liga.sports.tv.deporte.routing.AppRoute
import la.liga.sports.tv.deporte.viewmodel.TvContentViewModel as TvChannelsViewModel

class HomeContainerFragment : BaseFragment(), BrowseSupportFragment.MainFragmentAdapterProvider {

    /**
     * Non-null only between onCreateView and onDestroyView. showContainer checks it, so a load
     * that finishes after the view is gone does nothing.
     */
    private var binding: ViewsBinding? = null
    private lateinit var tvChannelsViewModel: TvChannelsViewModel

    /**
     * getMainFragmentAdapter returns this, so the hosting BrowseSupportFragment can drive this
     * fragment as its main content.
     */
    private val mainFragmentAdapter: BrowseSupportFragment.MainFragmentAdapter<HomeContainerFragment> =
        BrowseSupportFragment.MainFragmentAdapter(this@HomeContainerFragment)

    /**
     * Holds the view that had focus at the last onPause, so that onResume can restore it.
     */
    private var focusedView: View? = null

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
        return mainFragmentAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tvChannelsViewModel = ViewModelProviders.of(this, LaLigaApplication.instance.ottViewModelFactory)
            .get(TvChannelsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ViewsBinding.inflate(inflater, container, false)
        rootView = binding?.root
        containerId = R.id.root_front_fragment

        binding?.rvSchedules?.addOnItemTouchListener(ContainerTouchListener())
        binding?.rvSchedules?.setHasFixedSize(true)
        // Must run after binding is assigned, since showContainer returns early while binding is
        // null.
        observeHomeContainer()

        handleDeepLink()

        return rootView
    }

    /**
     * Acts only when the host activity is a SplashActivity and DeepLinkHolder holds a uri. If the
     * route path matches HOME_CONTAINER_ID, it opens the container screen for the id carried by
     * the route, then calls consumeDeepLink. Any other path leaves the link untouched here.
     */
    private fun handleDeepLink() {
        val splashActivity = activity as? SplashActivity
        val deepLink = DeepLinkHolder.instance.uri
        if (deepLink != null && splashActivity != null) {
            val appRoute = AppRoute(deepLink)
            val routePath = appRoute.path
            if (AppRoute.RoutePath.HOME_CONTAINER_ID.eq(routePath)) {
                startActivityForResult(
                    TvContainerActivity.createIntent(splashActivity, appRoute.getHomeContainerId()),

                    CONTAINER_REQUEST_CODE
                )
                appRoute.consumeDeepLink(splashActivity)
            }
        }
    }

    /**
     * Every emission reloads the whole range, from index 0 up to the number of subcontainers. For
     * example, a container with three subcontainers is loaded with start 0 and size 3.
     */
    private fun observeHomeContainer() {
        val containerLiveData = tvChannelsViewModel.getContainer(CONTAINER_HOME)
        containerLiveData.observe(viewLifecycleOwner, Observer {
            loadContainerRange(it, 0, it.subContainers.size)
        })

    }

    private var cache: HashMap<*, *>? = null

    override fun clearViewCache() {
        cache?.clear()
    }


    /**
     * A new ContainerLoader is built for each call. The downloaded container reaches showContainer
     * through the callback, not through a return value.
     */
    private fun loadContainerRange(container: Container, startRange: Int, size: Int) {
        ContainerLoader(this) { containerDownloaded ->
            showContainer(containerDownloaded)
        }.loadContainer(container, startRange, size)
    }

    private fun showContainer(container: Container) {
        val binding = binding ?: return
        binding.containerLoadingView.visibility = View.GONE
        binding.rvSchedules.visibility = View.VISIBLE

        if (container.isEmpty()) {
            showEmptyContainer(container)

        } else {
            val schedulesRecyclerView = binding.rvSchedules
            val frontChannelAdapter = FrontChannelAdapter(
                this,
                container,
                binding.headerLayout,
                HierarchyBuilder(ScreenName.INICIO).buildDefaultHierarchy(),
                object : ContainerListener {
                    override fun onContainerClick(container: Container) {
                        // activity is null once the fragment is detached, and then a click does
                        // nothing. The request code is the same one the deep link launch uses.
                        activity?.apply {
                            startActivityForResult(
                                TvContainerActivity.createIntent(this, container.id),
                                CONTAINER_REQUEST_CODE
                            )
                        }
                    }
                })
            frontChannelAdapter.notifyItemRangeChanged(0, frontChannelAdapter.itemCount - 1)
            container.videos = ArrayList()
            schedulesRecyclerView.adapter = frontChannelAdapter
        }
    }

    /**
     * Every view access is null-safe, so a destroyed view skips the work. onImageReady is called
     * only when the header image view exists.
     */
    private fun showEmptyContainer(container: Container) {
        binding?.rvSchedules?.visibility = View.GONE
        binding?.emptyContent?.visibility = View.VISIBLE
        binding?.containerEmptyView?.headerImage?.headerImage?.let { headerImage ->
            GlideDiskCacheLoader(
                headerImage,
                container.getThumbnailString()
            )
        }?.onImageReady()
        binding?.containerEmptyView?.headerImage?.headerImageText?.text = container.getNamesString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        clearViewCache()
    }

    override fun onPause() {
        super.onPause()
        focusedView = view!!.findFocus()
    }

    /**
     * If the saved view's direct parent is a RecyclerView, the list also scrolls to that child's
     * layout position. A view nested deeper is only focused.
     */
    override fun onResume() {
        super.onResume()
        focusedView?.let {
            it.requestFocus()
            val parent = it.parent

            if (parent is RecyclerView) {
                val rc = parent
                rc.scrollToPosition(rc.getChildLayoutPosition(it))
            }
        }
    }

    override val analyticsHierarchy: AnalyticsHierarchy get() {
        return HierarchyBuilder(ScreenName.INICIO).buildDefaultHierarchy()
    }

    companion object {
        private const val CONTAINER_HOME = "home"
        private const val CONTAINER_REQUEST_CODE = 667
    }
}
