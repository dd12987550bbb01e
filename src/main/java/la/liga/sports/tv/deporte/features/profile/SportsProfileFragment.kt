/*
 * Shows the user's followed sports on a Leanback browse page and lets them open the sport selector
 * to change the list. onCreateView inflates the binding, makes the edit button start
 * TvSportSelectorActivity with request code 1, sets a flexbox layout, fetches an activity-scoped
 * SportsViewModel and observes its favourite sports. SportsListObserver handles each emission,
 * showing either the sorted list in a new adapter or the empty placeholder. When the selector
 * returns, onActivityResult observes again after a short delay. The binding is cleared in
 * onDestroyView, so the delayed work and the observer setup check it first.
 */
package la.liga.sports.tv.deporte.features.profile

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.BrowseSupportFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.flexbox.FlexboxLayoutManager
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.models.entities.helpers.Sport
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.AnalyticsScreens
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.viewmodel.SportsViewModel
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.adapters.FollowedSportAdapter
import la.liga.sports.tv.deporte.core.BaseFragment
import la.liga.sports.tv.deporte.binding.FavoriteSportsFragmentBinding

class SportsProfileFragment : BaseFragment(), BrowseSupportFragment.MainFragmentAdapterProvider {

    /**
     * Returned by getMainFragmentAdapter so the hosting BrowseSupportFragment can treat this
     * fragment as its main content.
     */
    private val mainFragmentAdapter = BrowseSupportFragment.MainFragmentAdapter(this)
    /**
     * Non-null only between onCreateView and onDestroyView; the delayed callback and
     * observeSportsList reach it through let.
     */
    private var binding: FavoriteSportsFragmentBinding? = null
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sportsViewModel: SportsViewModel

    /**
     * Keeps the binding it was built with, so it has to be tied to the view lifecycle owner to
     * stop before that binding is dropped.
     */
    private class SportsListObserver(private val binding: FavoriteSportsFragmentBinding) : Observer<List<Sport>> {

        /**
         * Orders sports by id using the wrapped string comparator; a null sport or id counts as an
         * empty string and so sorts first.
         */
        private class SportNameComparator(private val comparator: Comparator<String>) : Comparator<Sport> {
            override fun compare(first: Sport?, second: Sport?): Int {
                val sportId1 = first?.id ?: ""
                val sportId2 = second?.id ?: ""
                return comparator.compare(sportId1, sportId2)
            }
        }

        override fun onChanged(sports: List<Sport>?) {
            // A null list and an empty list both show the empty view.
            if (sports != null && sports.isNotEmpty()) {
                binding.emptySports.visibility = View.GONE
                binding.rvContentProfile.visibility = View.VISIBLE
                val _sports = sports
                        .sortedWith(SportNameComparator(String.CASE_INSENSITIVE_ORDER))
                // A new adapter is built for each emission and replaces the one set before.
                val adapter = FollowedSportAdapter(_sports)
                adapter.notifyDataSetChanged()
                binding.rvContentProfile.adapter = adapter
            } else {
                binding.emptySports.visibility = View.VISIBLE
                binding.rvContentProfile.visibility = View.GONE
            }
        }
    }

    private fun observeSportsList() {
        binding?.let { safeBinding ->
            val favouriteSports = sportsViewModel.getFavouriteSports()
            // Removing earlier observers first keeps repeated calls, from onCreateView and
            // onActivityResult, from stacking observers on the same LiveData.
            favouriteSports.removeObservers(viewLifecycleOwner)
            favouriteSports.observe(viewLifecycleOwner, SportsListObserver(safeBinding))
        }
    }

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
        return mainFragmentAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 matches the code used to start TvSportSelectorActivity; the result code
        // and data are not read.
        if (requestCode == 1)
            Handler().postDelayed({
                // The binding may be gone by the time the 100 ms delay ends, so the work runs only
                // if it is still set.
                binding?.let {
                    it.competitions.requestFocus()
                    observeSportsList()
                }
            }, 100)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FavoriteSportsFragmentBinding.inflate(inflater, container, false)
        rootView = binding!!.root
        containerId = R.id.root_front_fragment
        binding!!.competitions.setOnClickListener {
            activity?.let {
                Analytics2.trackEvent(AnalyticsScreens.InteractionEvent.EDITAR_DEPORTES.toString());
                startActivityForResult(Intent(it, TvSportSelectorActivity::class.java), 1)
            }
        }
        binding!!.rvContentProfile.setHasFixedSize(true)
        val layoutManager = FlexboxLayoutManager(context)
        // 0 is FlexDirection.ROW and 0 is JustifyContent.FLEX_START, so items flow in rows and
        // pack at the start.
        layoutManager.setFlexDirection(0)
        layoutManager.setJustifyContent(0)
        binding!!.rvContentProfile.layoutManager = layoutManager
        // Scoped to the activity, so fragments in the same activity share this instance;
        // activity!! throws if the fragment is detached.
        sportsViewModel = ViewModelProviders
                .of(activity!!, LaLigaApplication.getInstance().ottViewModelFactory)
                .get(SportsViewModel::class.java)
        observeSportsList()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override val analyticsHierarchy: AnalyticsHierarchy
        get() = HierarchyBuilder(AnalyticsScreens.ScreenName.PERFIL_DEPORTES_FAVORITOS).buildDefaultHierarchy()
}
