/*
 * Builds a Leanback browse screen whose side headers are tabs read from TvTabsViewModel, with one
 * PageRow per tab whose page fragment is built by PageRowFragmentFactory from the header id. The
 * factory remembers the last page it built, so back presses can be passed on to that page.
 * onCreate sets things up in order: view model, headers, rows, background manager, then factory
 * registration. Header styling and transition listeners are installed by a Handler 100 ms after
 * setupRows, and the select*Tab methods move the selection 500 ms after they are called.
 * headersShowing is written by the transition listener and read by header styling and
 * handleBackPressed.
 */
package la.liga.sports.tv.deporte.features.main

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.leanback.app.BackgroundManager
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.app.HeadersSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.PageRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.ViewModelProviders
import es.zenvivex.laligatvott.common.helpers.getColorCompat
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.listeners.BackPressListener
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.core.BaseFragment
import la.liga.sports.tv.deporte.features.profile.ProfileFragment
import la.liga.sports.tv.deporte.features.search.SearchFragment

class TvMainFragment : BrowseSupportFragment() {
    private lateinit var backgroundManager: BackgroundManager
    /**
     * Starts true and is overwritten at the start of every headers transition; it decides both the
     * header column colours and whether back opens the exit screen or goes to the current page.
     */
    private var headersShowing = true

    private lateinit var tabsViewModel: TvTabsViewModel

    private lateinit var rowsAdapter: ArrayObjectAdapter

    private lateinit var pageRowFragmentFactory: PageRowFragmentFactory

    /**
     * BrowseSupportFragment calls createFragment for a selected PageRow; each call clears the
     * background drawable and returns a new page chosen by the header id.
     */
    private class PageRowFragmentFactory(private val backgroundManager: BackgroundManager) :
        BrowseSupportFragment.FragmentFactory<Fragment>() {
        /**
         * Holds the most recently created page; it stays uninitialized until the first
         * createFragment call, so callers must check hasCurrentFragment before getCurrentFragment
         * or the read throws.
         */
        private lateinit var currentFragment: BackPressListener
        fun getCurrentFragment(): BackPressListener {
            return currentFragment
        }

        fun hasCurrentFragment(): Boolean {
            return this::currentFragment.isInitialized
        }

        /**
         * Only header ids 0 through 5 are accepted; any other id throws IllegalArgumentException,
         * and an object that is not a Row fails the cast with ClassCastException.
         */
        override fun createFragment(rowObj: Any): Fragment {
            val row = rowObj as Row
            backgroundManager.drawable = null
            return when {
                row.headerItem.id == 0L -> {
                    val fragment = HomeContainerFragment()
                    currentFragment = fragment
                    fragment
                }
                row.headerItem.id == 1L -> {
                    // The pending search text is used once: when present it seeds the new
                    // SearchFragment and is then cleared, so a later search page starts with an
                    // empty query.
                    val searchText = TvMainActivity.searchText
                    val fragment: SearchFragment
                    if(searchText != null) {
                        fragment =  SearchFragment.newInstance(searchText)
                        TvMainActivity.searchText = null
                    }else{
                        fragment =  SearchFragment.newInstance("")
                    }
                    currentFragment = fragment
                    fragment
                }
                row.headerItem.id == 2L -> {
                    val fragment = ChannelsFragment.create()
                    currentFragment = fragment
                    fragment
                }
                row.headerItem.id ==  3L -> {
                    val fragment = ScheduleFragment()
                    currentFragment = fragment
                    fragment
                }
                row.headerItem.id == 4L -> {
                    val fragment = MainFragment.newInstance()
                    currentFragment = fragment
                    fragment
                }
                row.headerItem.id ==  5L -> {
                    val fragment = ProfileFragment()
                    currentFragment = fragment
                    fragment
                }
                else -> {
                    throw IllegalArgumentException("Invalid row %s".format(rowObj))
                }
            }
        }
    }

    private fun setupHeaders() {
        // Headers begin hidden; the delayed runnable in setupRows later opens them with
        // startHeadersTransition(true).
        headersState = HEADERS_HIDDEN
        isHeadersTransitionOnBackEnabled = true
        brandColor = resources.getColorCompat(R.color.tv_blue)
        // Every header object gets a fresh TvLigaHeaderItemPresenter, whatever its type.
        setHeaderPresenterSelector(object : PresenterSelector() {
            override fun getPresenter(o: Any): Presenter {
                return TvLigaHeaderItemPresenter()
            }
        })
    }

    /**
     * Posts to a Handler on the calling thread's Looper and, after 500 ms, selects the row at that
     * adapter position with smooth scrolling.
     */
    private fun selectTabDelayed(tab: Int) {
        Handler().postDelayed(object : Runnable {
            override fun run() {
                setSelectedPosition(tab, true)
            }
        }, 500)
    }

    /**
     * Each select method turns a tab id into an adapter index through findTabIndex; a null index
     * means that tab is absent, and nothing is scheduled.
     */
    fun selectLivesTab() {
        val indexTab3 = tabsViewModel.findTabIndex(3)
        indexTab3?.let {
            selectTabDelayed(it)
        }
    }

    fun selectMyChannelTab() {
        val indexTab4 = tabsViewModel.findTabIndex(4)
        indexTab4?.let {
            selectTabDelayed(it)
        }
    }

    fun selectHomeTab() {
        val indexTab0 = tabsViewModel.findTabIndex(0)
        indexTab0?.let {
            selectTabDelayed(it)
        }
    }

    fun selectSearchTab() {
        val indexTab1 = tabsViewModel.findTabIndex(1)
        indexTab1?.let {
            selectTabDelayed(it)
        }
    }

    fun selectProfileTab() {
        val indexTab5 = tabsViewModel.findTabIndex(5)
        indexTab5?.let {
            selectTabDelayed(it)
        }
    }

    fun selectChannelsTab() {
        val indexTab2 = tabsViewModel.findTabIndex(2)
        indexTab2?.let {
            selectTabDelayed(it)
        }
    }

    /**
     * Adds one PageRow per tab in list order, using the tab id as the header id and an empty
     * string for a null name. Factory dispatch therefore follows tab ids rather than positions,
     * which is why the select methods look up indexes.
     */
    private fun populateRows() {
        tabsViewModel.getTabs().forEach {
            rowsAdapter.add(PageRow(TvLigaHeaderItem(it.id, it.name ?: "", it.icon)))
        }
    }

    private fun setupRows() {
        // PageRows are shown by the fragment the registered factory returns, so this presenter
        // only backs the adapter.
        val presenterSelector = ListRowPresenter()
        rowsAdapter = ArrayObjectAdapter(presenterSelector)
        adapter = rowsAdapter
        populateRows()
        // After 100 ms this opens the headers, aligns the header grid to its high edge, and
        // installs the selection and transition listeners.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                startHeadersTransition(true)
                headersSupportFragment.verticalGridView.windowAlignment =
                    BaseGridView.WINDOW_ALIGN_HIGH_EDGE
                headersSupportFragment.setOnHeaderViewSelectedListener(object :
                    HeadersSupportFragment.OnHeaderViewSelectedListener {
                    override fun onHeaderSelected(
                        holder: RowHeaderPresenter.ViewHolder?,
                        row: Row
                    ) {
                        // The brand colour below is read from the tabs list at the header grid's
                        // selected position, which works because populateRows added rows in the
                        // same order as getTabs.
                        selectedPosition = rowsAdapter.indexOf(row)
                        val browseHeaders = requireView().findViewById<VerticalGridView>(
                            R.id.browse_headers
                        )
                        brandColor = resources.getColorCompat(
                            tabsViewModel.getTabs()[browseHeaders.selectedPosition].color
                        )

                        val fadeOutEdge: View =
                            requireView().findViewById(R.id.fade_out_edge)
                        // With headers open, the column takes the tab's brand colour and the fade
                        // edge is hidden; when collapsed, it turns tv_blacker and the fade edge
                        // shows.
                        if (headersShowing) {
                            browseHeaders.setBackgroundColor(brandColor)
                            fadeOutEdge.visibility = View.GONE
                        } else {
                            browseHeaders.setBackgroundColor(resources.getColorCompat(R.color.tv_blacker))
                            fadeOutEdge.visibility = View.VISIBLE
                        }

                        // Walks only the header views currently attached to the grid and compares
                        // each child index i with the selected row's adapter index, so child i is
                        // treated as adapter position i.
                        val header = browseHeaders
                        val count = header.childCount
                        for (i in 0 until count) {
                            val item = header.getChildAt(i)
                            val header = item!!.findViewById<LinearLayout>(R.id.indicator)
                            val closedIndicator = item!!.findViewById<LinearLayout>(R.id.indicatorClosed)

                            // The selected child gets a tinted background and white indicators;
                            // every other child has all three backgrounds set to a transparent
                            // colour.
                            if (i == rowsAdapter.indexOf(row))
                            {
                                item.setBackgroundColor(Color.parseColor("#661B1E20"))
                                header.setBackgroundColor(
                                    requireContext().resources.getColorCompat(
                                        R.color.white
                                    )
                                )
                                closedIndicator.setBackgroundColor(
                                    requireContext().resources.getColorCompat(
                                        R.color.white
                                    )
                                )
                            }
                            else
                            {
                                item.setBackgroundColor(Color.parseColor("#00000000"))
                                header.setBackgroundColor(Color.parseColor("#00000000"))
                                closedIndicator.setBackgroundColor(Color.parseColor("#00000000"))
                            }
                            // The open-style indicator shows while headers are expanded and the
                            // closed-style one while they are collapsed, for every child.
                            if (headersShowing)
                            {
                                header.visibility = View.VISIBLE
                                closedIndicator.visibility = View.GONE
                            }
                            else
                            {
                                header.visibility = View.GONE
                                closedIndicator.visibility = View.VISIBLE
                            }
                        }
                    }
                })

                setBrowseTransitionListener(object : BrowseTransitionListener() {
                    override fun onHeadersTransitionStart(withHeaders: Boolean) {
                        // Updated when the transition starts, so later header selection and back
                        // presses already see the new state.
                        headersShowing = withHeaders
                        val browseHeaders = view!!.findViewById<VerticalGridView>(
                            R.id.browse_headers
                        )
                        // Header children are made visible again on a later Handler pass
                        Handler().post(object : Runnable {
                            override fun run() {
                                browseHeaders.setChildrenVisibility(View.VISIBLE)
                            }
                        })
                        val logo = view!!.findViewById<ImageView>(
                            R.id.logo
                        )

                        // Open headers keep the logo at its own start margin and remove the header
                        // grid's left margin. Collapsed headers add lb_browse_rows_margin_start to
                        // the logo margin and use it as the grid's left margin; with, say, 24 and
                        // 56 px, the logo sits at 80 px and the grid at 56 px.
                        if (withHeaders) {
                            val marginLayoutParams =
                                logo.layoutParams as ViewGroup.MarginLayoutParams
                            marginLayoutParams.setMargins(
                                resources.getDimension(R.dimen.lb_browse_rows_logo_margin_start).toInt(),

                                resources.getDimension(R.dimen.lb_browse_rows_logo_margin).toInt(),
                                0,
                                0
                            )

                            val marginLayoutParamsHeaders =
                                browseHeaders.layoutParams as ViewGroup.MarginLayoutParams
                            marginLayoutParamsHeaders.setMargins(
                                0,
                                0,
                                0,
                                0
                            )

                        } else {
                            val marginLayoutParams =
                                logo.layoutParams as ViewGroup.MarginLayoutParams
                            marginLayoutParams.setMargins(
                                ((resources.getDimension(R.dimen.lb_browse_rows_logo_margin_start)+resources.getDimension(
                                    R.dimen.lb_browse_rows_margin_start
                                ))).toInt(),
                                resources.getDimension(R.dimen.lb_browse_rows_logo_margin).toInt(),
                                0,
                                0
                            )

                            val marginLayoutParamsHeaders =
                                browseHeaders.layoutParams as ViewGroup.MarginLayoutParams
                            marginLayoutParamsHeaders.setMargins(
                                resources.getDimension(R.dimen.lb_browse_rows_margin_start).toInt(),
                                0,
                                0,
                                0
                            )

                        }

                        // Both indicators are hidden on every attached header during the
                        // transition; onHeaderSelected shows the right one again on the next
                        // selection.
                        for (i in 0 until browseHeaders.childCount) {
                            val headersToClose = browseHeaders.getChildAt(i)
                            val indicatorOpen = headersToClose.findViewById<LinearLayout>(R.id.indicator)
                            val indicatorClose = headersToClose.findViewById<LinearLayout>(R.id.indicatorClosed)
                            indicatorOpen.visibility = View.GONE
                            indicatorClose.visibility = View.GONE
                        }

                        // The cast needs a ColorDrawable background, which setBackgroundColor in
                        // onHeaderSelected or a previous animation provides; any other background
                        // type throws here.
                        val colorFrom = (browseHeaders.background as ColorDrawable).color
                        // The target colour is the selected tab's colour when headers open and
                        // tv_blacker when they close, reached over a 400 ms ARGB animation.
                        val colorTo = if(withHeaders) { (resources.getColorCompat(tabsViewModel.getTabs()[browseHeaders.selectedPosition].color))} else { (resources.getColorCompat(R.color.tv_blacker))}

                        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
                        colorAnimation.duration = 400
                        colorAnimation.addUpdateListener { animator -> (browseHeaders.setBackgroundColor((animator.animatedValue as Int)))}
                        colorAnimation.start()
                    }
                })
            }
        }, 100)
    }

    /**
     * tabsViewModel must be assigned before setupRows, because populateRows reads its tabs right
     * away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabsViewModel = ViewModelProviders.of(this, LaLigaApplication.instance.ottViewModelFactory)
            .get(TvTabsViewModel::class.java)
        setupHeaders()
        setupRows()
        // The BackgroundManager is attached to the activity window before it is handed to the
        // factory, which clears its drawable on each page creation.
        backgroundManager = BackgroundManager.getInstance(activity)
        backgroundManager.attach(requireActivity().window)
        pageRowFragmentFactory = PageRowFragmentFactory(backgroundManager)
        // Registering the factory for PageRow makes BrowseSupportFragment call createFragment for
        // every PageRow in the adapter.
        mainFragmentRegistry.registerFragment(PageRow::class.java, pageRowFragmentFactory)

    }

    /**
     * Reapplies the high-edge alignment and makes the header children visible each time the screen
     * resumes.
     */
    override fun onResume() {
        super.onResume()
        val headers = headersSupportFragment.verticalGridView
        headers.windowAlignment =
            BaseGridView.WINDOW_ALIGN_HIGH_EDGE
        val browseHeaders = requireView().findViewById<VerticalGridView>(R.id.browse_headers)
        browseHeaders.setChildrenVisibility(View.VISIBLE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns null until a page has been created; otherwise the stored BackPressListener is cast
     * to BaseFragment, which throws if the page is not a BaseFragment.
     */
    fun getCurrentPageFragment(): BaseFragment? {
        return if (pageRowFragmentFactory.hasCurrentFragment()) pageRowFragmentFactory.getCurrentFragment() as BaseFragment else null
    }

    /**
     * Returns false when no page exists yet. With headers showing, it opens TvExitActivity and
     * consumes the press; otherwise the current page's handleBackPress result decides.
     */
    fun handleBackPressed(): Boolean {
        if (getCurrentPageFragment() == null) {
            return false
        }
        return if (headersShowing) {
            startActivity(Intent(requireContext(), TvExitActivity::class.java))
            true
        } else {
            pageRowFragmentFactory.getCurrentFragment().handleBackPress()
        }
    }
}
