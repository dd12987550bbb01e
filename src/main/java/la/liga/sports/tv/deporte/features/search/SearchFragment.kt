/*
 * Provides a TV search screen where an on-screen keyboard builds a query in twSearch. Once the
 * query reaches three characters, the screen asks SearchViewModel for autocomplete suggestions and
 * video results at the same time. The Retrofit callbacks fill one of two lists, rvList for
 * suggestions and rvVideos for videos, or switch to a shared empty-state panel. Each callback
 * first checks that twSearch still shows the query it was sent for, so replies to older keystrokes
 * are dropped. When the view is created, the query is replayed from saved state, or from the
 * factory's arguments on first creation.
 */
package la.liga.sports.tv.deporte.features.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.leanback.app.BrowseSupportFragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.helpers.getDrawableCompat
import es.zenvivex.laligatvott.common.models.entities.search.SearchAutocompletition
import es.zenvivex.laligatvott.common.models.entities.search.SearchResult
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.interaction.InteractionEvent
import es.zenvivex.laligatvott.common.telemetry.interaction.ScreenName
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.adapters.AutocompleteAdapter
import la.liga.sports.tv.deporte.adapters.KeyboardAdapter
import la.liga.sports.tv.deporte.adapters.SearchVideoAdapter
import la.liga.sports.tv.deporte.binding.SearchBinding
import la.liga.sports.tv.deporte.core.BaseFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Implements MainFragmentAdapterProvider so that a BrowseSupportFragment host can embed this
 * screen as its main fragment through mainAdapter.
 */
class SearchFragment : BaseFragment(), BrowseSupportFragment.MainFragmentAdapterProvider {

    companion object SearchFragmentFactory {
        /**
         * Stores the initial query under the same key that onSaveInstanceState writes and
         * onViewCreated reads, so a new instance starts searching as soon as its view exists.
         */
        fun newInstance(searchString: String): SearchFragment {
            val fragment = SearchFragment()
            val args = Bundle()
            args.putString("SEARCH_TEXT_STRING", searchString)
            fragment.arguments = args
            return fragment
        }
    }

    // Fields
    private lateinit var viewModel: SearchViewModel

    /**
     * Holds the inflated views only between onCreateView and onDestroyView. Each use goes through
     * binding?. so that calls outside that window do nothing.
     */
    private var binding: SearchBinding? = null
    /**
     * The keyboard path and performSearch update this, and only at 3+ characters. It is what
     * onSaveInstanceState stores.
     */
    private var searchText = ""

    private val mainAdapter = BrowseSupportFragment.MainFragmentAdapter(this)

    // Setup functions
    private fun setupKeyboard() {
        binding?.apply {
            val layoutManager = FlexboxLayoutManager(context)
            layoutManager.apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }

            rvKeyboard.layoutManager = layoutManager
            // Each key press edits the shown text and then decides by its length. For example,
            // "ma" plus "d" gives "mad" and starts both fetches, while a backspace on "mad" leaves
            // "ma" and returns to the empty state with the videos hidden.
            val keyboardAdapter = KeyboardAdapter { s ->
                val wordProcessor = twSearch.text.toString()
                // If is backspace
                if (s == "\u2421") {
                    // Backspace on empty text leaves it unchanged instead of calling substring
                    // with an end of -1.
                    if (wordProcessor.isNotEmpty()) {
                        twSearch.text = wordProcessor.substring(0, wordProcessor.length - 1)
                    }
                } else {
                    twSearch.text = wordProcessor + s
                }
                if (twSearch.length() >= 3) {
                    searchText = twSearch.text.toString()
                    fetchSearchResults(searchText)
                    fetchAutocomplete(searchText)
                } else {
                    showNoLastSearches()
                    rvVideos.visibility = GONE
                }
            }
            rvKeyboard.adapter = keyboardAdapter
        }
    }

    // Logic
    private fun performSearch(searchString: String?) {
        binding?.apply {
            twSearch.text = searchString
            // Texts under three characters, such as a restored empty query, are shown without
            // starting any fetch.
            if (searchString!!.length >= 3) {
                searchText = searchString
                fetchAutocomplete(searchString)
                fetchSearchResults(searchString)
            }
        }
    }

    private fun fetchAutocomplete(searchText: String) {
        // A failure is only logged, so the previous suggestions stay on screen.
        viewModel.fetchAutocomplete(searchText,
            object : Callback<SearchAutocompletition> {
                override fun onFailure(call: Call<SearchAutocompletition>, t: Throwable) {
                    Timber.d("onFailure: ")
                }

                override fun onResponse(
                    call: Call<SearchAutocompletition>,
                    response: Response<SearchAutocompletition>
                ) {
                    if (response.body() != null) {
                        // Binding is read again when the reply arrives, so a reply that comes
                        // after onDestroyView is ignored.
                        binding?.apply {
                            // Drops replies whose query no longer matches the text, for example a
                            // reply for "mad" that arrives after the user has typed "madr".
                            if (twSearch.text.toString() != searchText) return
                            val autocompletition = response.body()!!
                            if (autocompletition.isEmpty) {
                                showNoResults()
                            } else {
                                rvList.visibility = VISIBLE
                                llInitialEmptyView.visibility = GONE
                                val autocompleteList = autocompletition.getVideoList()
                                val adapter =
                                    AutocompleteAdapter(autocompleteList) {
                                        // The clicked row's adapter position indexes
                                        // autocompleteList. The chosen text replaces the query
                                        // before the video search runs, and the autocomplete is
                                        // not fetched again.
                                        val chosenWord =
                                            rvList.getChildAdapterPosition(it)
                                        twSearch.text = autocompleteList[chosenWord]
                                        fetchSearchResults(twSearch.text.toString())
                                    }
                                rvList.adapter = adapter
                            }
                        }
                    }
                }
            }
        )
    }

    private fun fetchSearchResults(searchText: String) {
        binding?.apply {
            // Every video search, including one started from a suggestion, is reported to
            // analytics with its query before the request is sent.
            Analytics2.trackEvent(
                InteractionEvent.BUSCAR.toString(),
                searchText,
                HierarchyBuilder(ScreenName.BUSCADOR).buildDefaultHierarchy()

            )
            // While the request is pending, only the progress bar is shown.
            llInitialEmptyView.visibility = GONE
            progressBar.visibility = VISIBLE
            rvVideos.visibility = GONE
            // These callbacks use the views captured by the enclosing apply block rather than
            // reading binding again.
            viewModel.fetchSearchResults(searchText, object : Callback<SearchResult> {
                override fun onFailure(call: Call<SearchResult>, t: Throwable) {
                    // A stale failure is ignored so that it cannot hide the results of a newer
                    // query.
                    if (twSearch.text.toString() != searchText) return
                    Timber.d("onFailure: ")
                    hideResults()
                }

                override fun onResponse(
                    call: Call<SearchResult>,
                    response: Response<SearchResult>
                ) {
                    if (twSearch.text.toString() != searchText) return
                    // The progress bar is hidden for any current reply, but a null body leaves the
                    // rest of the screen unchanged, with rvVideos still hidden.
                    progressBar.visibility = GONE
                    if (response.body() != null) {
                        val searchResult = response.body()!!
                        if (searchResult.isEmpty) {
                            showNoResults()
                        } else {
                            rvVideos.visibility = VISIBLE
                            llInitialEmptyView.visibility = GONE
                            val adapter =
                                SearchVideoAdapter(this@SearchFragment, searchResult.getVideoList())
                            rvVideos.adapter = adapter
                        }
                    }
                }
            })
        }
    }

    // Info Functions
    private fun showNoResults() {
        // Shared by both fetches when a reply is empty. It hides the suggestions and the progress
        // bar, shows the no-results illustration and clears the subtitle, and leaves rvVideos as
        // it is.
        binding?.apply {
            rvList.visibility = GONE
            progressBar.visibility = GONE

            llInitialEmptyView.visibility = VISIBLE
            ivMessageContentView.setImageDrawable(
                ivMessageContentView.resources.getDrawableCompat(
                    R.drawable.ic_ill_empty_state_buscador_sin_resultados
                )
            )
            tvMessageContentTitle.text =
                tvMessageContentTitle.context.getText(R.string.search_no_search_results)
            tvMessageContentSubtitle.text = ""
        }
    }

    private fun showNoLastSearches() {
        // Used for queries under three characters and after view creation. It fills the same
        // empty-state panel with the no-recent-searches image, title and subtitle.
        binding?.apply {
            rvList.visibility = GONE
            progressBar.visibility = GONE

            llInitialEmptyView.visibility = VISIBLE
            ivMessageContentView.setImageDrawable(
                ivMessageContentView.resources.getDrawableCompat(
                    R.drawable.ic_ill_empty_state_buscador_sin_busquedas
                )
            )
            tvMessageContentTitle.text =
                tvMessageContentTitle.context.getText(R.string.search_no_last_searches_title)
            tvMessageContentSubtitle.text =
                tvMessageContentTitle.context.getText(R.string.search_no_last_searches_text)
        }

    }

    private fun hideResults() {
        // Runs after a failure for the current query. It shows the empty-state panel with whatever
        // image and text it last held.
        binding?.apply {

            rvList.visibility = GONE
            progressBar.visibility = GONE
            llInitialEmptyView.visibility = VISIBLE
        }
    }

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
        return mainAdapter
    }

    /**
     * This is the same hierarchy that fetchSearchResults attaches to its BUSCAR events.
     */
    override val analyticsHierarchy: AnalyticsHierarchy
        get() = HierarchyBuilder(ScreenName.BUSCADOR).buildDefaultHierarchy()

    //LifeCycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProviders scopes the instance to this fragment, so it survives configuration
        // changes for as long as the fragment lives.
        viewModel = ViewModelProviders.of(this, LaLigaApplication.getInstance().ottViewModelFactory)
            .get(SearchViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = SearchBinding.inflate(inflater, container, false)
        binding?.apply {
            rootView = this.root
            containerId = R.id.root_front_fragment
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops later callbacks that read binding again from touching
        // destroyed views.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Writes the last query of three or more characters, or an empty string if no query
        // reached that length. On restore, performSearch shows an empty string without fetching.
        outState.putString("SEARCH_TEXT_STRING", searchText)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupKeyboard()

        // Makes the fake cursor blink: it fades in over 50 ms after a 500 ms delay, then reverses
        // without end.
        val anim = AlphaAnimation(0.0f, 1.0f)
        anim.duration = 50 //You can manage the blinking time with this parameter
        anim.startOffset = 500
        anim.repeatMode = Animation.REVERSE
        anim.repeatCount = Animation.INFINITE
        binding?.cursor?.startAnimation(anim)

        // Saved state is replayed when present. Arguments are only used on first creation.
        if (savedInstanceState != null) {
            // getString returns null when the key is absent, and in that case the replay is
            // skipped.
            if (savedInstanceState.getString("SEARCH_TEXT_STRING") != null) {
                performSearch(savedInstanceState.getString("SEARCH_TEXT_STRING"))
            }
        }
        if (savedInstanceState == null) arguments?.apply {
            if (containsKey("SEARCH_TEXT_STRING")) {
                performSearch(getString("SEARCH_TEXT_STRING"))
            }
        }

        // Runs even after a replay. The replayed requests answer later through callbacks posted to
        // the main thread, so their results can still replace this panel.
        showNoLastSearches()
    }
}
