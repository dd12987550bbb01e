/*
 * Shows a Leanback list of channel containers and opens a container screen either when a row is
 * clicked or when a pending deep link points at one. onCreateView inflates the layout, binds the
 * list to the view model's containers and then checks the deep link holder. Both routes start
 * TvContainerActivity with the same request code, 667. onPause saves the focused view and onResume
 * restores it, so returning from a container keeps the user's place.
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
import es.zenvivex.laligatvott.common.listeners.ItemClickListener
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.AnalyticsScreens
import es.zenvivex.laligatvott.common.views.activities.SplashActivity
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.adapters.ContainersAdapter
import la.liga.sports.tv.deporte.core.BaseFragment
import la.liga.sports.tv.deporte.routing.AppRoute
import la.liga.sports.tv.deporte.viewmodel.TvContentViewModel as ChannelsViewModel

class ChannelsFragment : BaseFragment(), BrowseSupportFragment.MainFragmentAdapterProvider {

    companion object {
        fun create() = ChannelsFragment()
    }

    /**
     * The getter builds a new hierarchy on every read, rooted at the CANALES screen.
     */
    override val analyticsHierarchy: AnalyticsHierarchy get() =
        HierarchyBuilder(AnalyticsScreens.CANALES).buildDefaultHierarchy()

    private lateinit var rv: RecyclerView
    private var lastFocusedView: View? = null
    /**
     * It is created once per fragment instance, so getMainFragmentAdapter returns the same object
     * on every call.
     */
    private val mainFragmentAdapter = BrowseSupportFragment.MainFragmentAdapter(this)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> = mainFragmentAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView must be set before setupChannelsList runs, because that method reads it with
        // !!.
        rootView = inflater.inflate(R.layout.tv_fragment_channels, container, false)
        containerId = R.id.root_channels_fragment

        setupChannelsList()
        // This runs after the list is set up, and again each time the view is recreated.
        openPendingDeepLink()

        return rootView
    }

    override fun onPause() {
        super.onPause()
        // This is null when nothing has focus, and then onResume restores nothing.
        lastFocusedView = view?.findFocus()
    }

    override fun onResume() {
        super.onResume()
        lastFocusedView?.apply {
            requestFocus()
            // The list scrolls only when the focused view is a direct child of a RecyclerView; a
            // child at layout position 4 leads to scrollToPosition(4).
            if (parent is RecyclerView) {
                (parent as RecyclerView).scrollToPosition((parent as RecyclerView).getChildLayoutPosition(this))
            }
        }
    }

    private fun openPendingDeepLink() {
        (activity as SplashActivity?)?.apply {
            val intentData = DeepLinkHolder.instance.uri
            intentData?.let { data ->
                val appRoute = AppRoute(data)
                when {
                    // Only the CHANNELS_CONTAINER_ID path is handled; links with other paths are
                    // left in the holder.
                    AppRoute.RoutePath.CHANNELS_CONTAINER_ID.eq(appRoute.path) -> {
                        startActivityForResult(
                            TvContainerActivity.createIntent(this, appRoute.getChannelsContainerId()),
                            667
                        )
                        appRoute.consumeDeepLink(this)
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }

    private fun setupChannelsList() {
        rv = rootView!!.findViewById(R.id.rv_channels)
        rv.setHasFixedSize(true)

        // The view model is scoped to this fragment and is built by the application's factory.
        val contentViewModel = ViewModelProviders.of(this, LaLigaApplication.instance.ottViewModelFactory)
            .get(ChannelsViewModel::class.java)

        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. Each
        // emission hides the loading view, even when it is null, and installs a new adapter.
        contentViewModel.getContainers().observe(viewLifecycleOwner, Observer { containers ->
            rootView!!.findViewById<View>(R.id.loading_view).visibility = View.GONE
            containers?.let { items ->
                ContainersAdapter(
                    items,
                    object : ItemClickListener {
                        override fun onItemClick(view: View, position: Int) {
                            // The position indexes the list captured for this emission.
                            val container = items[position]
                            activity?.apply {
                                startActivityForResult(
                                    TvContainerActivity.createIntent(this, container.id),
                                    667
                                )
                            }
                        }
                    },
                    rv)
                    .also {
                        rv.adapter = it
                    }
            }
        })
    }
}
