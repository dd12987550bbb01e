/*
 * Shows the user's favourite teams, sorted by nickname, with a button that opens
 * TvTeamSelectorActivity to edit them. onCreateView inflates the binding, makes the button start
 * the selector with request code 1 and begins observing the teams of an activity-scoped
 * TeamsViewModel. TeamsListObserver switches between the list and the empty placeholder on each
 * emission. After the selector returns, onActivityResult waits 100 ms, moves focus to the edit
 * button and observes again. The binding is cleared in onDestroyView, so both paths check it
 * first.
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
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.models.entities.helpers.Team
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.AnalyticsScreens
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.viewmodel.TeamsViewModel
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.adapters.FollowedTeamAdapter
import la.liga.sports.tv.deporte.core.BaseFragment
import la.liga.sports.tv.deporte.binding.FavoriteTeamsBinding

class TeamsProfileFragment : BaseFragment(), BrowseSupportFragment.MainFragmentAdapterProvider {

    private val mainFragmentAdapter = BrowseSupportFragment.MainFragmentAdapter(this)
    /**
     * Non-null only while the fragment's view exists.
     */
    private var binding: FavoriteTeamsBinding? = null

    override val analyticsHierarchy: AnalyticsHierarchy
        get() = HierarchyBuilder(AnalyticsScreens.ScreenName.PERFIL_EQUIPOS_FAVORITOS).buildDefaultHierarchy()

    private class TeamsListObserver(private val binding: FavoriteTeamsBinding) : Observer<List<Team>> {

        // Sorts by nickname through the wrapped comparator; a null team or nickname counts as an
        // empty string, so under case-insensitive order "", "alpha" and "Beta" come out in that
        // order.
        private class TeamNameComparator(private val comparator: Comparator<String>) : Comparator<Team> {
            override fun compare(first: Team?, second: Team?): Int {
                val teamNickname1 = first?.nickname ?: ""
                val teamNickname2 = second?.nickname ?: ""
                return comparator.compare(teamNickname1, teamNickname2)
            }
        }

        // Null or empty shows the empty view; otherwise a new adapter over a sorted copy replaces
        // any adapter set before.
        override fun onChanged(sports: List<Team>?) {
            if (sports != null && sports.isNotEmpty()) {
                binding.emptySports.visibility = View.GONE
                binding.rvContentProfile.visibility = View.VISIBLE
                val _sports = sports.sortedWith(TeamNameComparator(String.CASE_INSENSITIVE_ORDER))
                val adapter = FollowedTeamAdapter(_sports)
                adapter.notifyDataSetChanged()
                binding.rvContentProfile.adapter = adapter
            } else {
                binding.emptySports.visibility = View.VISIBLE
                binding.rvContentProfile.visibility = View.GONE
            }
        }
    }

    private fun observeTeamsList() {
        binding?.let { safeBinding ->
            val model = ViewModelProviders
                    .of(activity!!, LaLigaApplication.getInstance().ottViewModelFactory)
                    .get(TeamsViewModel::class.java)
            // Tied to the view lifecycle owner, so the observer stops when the view is destroyed
            // and does not touch a dropped binding.
            model.teams.observe(viewLifecycleOwner, TeamsListObserver(safeBinding))
        }
    }

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
        return mainFragmentAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Matches request code 1 from onCreateView; any result code triggers the refresh.
        if (requestCode == 1)
            Handler().postDelayed({
                binding?.let {
                    it.teams.requestFocus()
                    observeTeamsList()
                }
            }, 100)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FavoriteTeamsBinding.inflate(inflater, container, false)
        rootView = binding!!.root
        containerId = R.id.root_front_fragment
        binding!!.teams.setOnClickListener {
            activity?.let {
                Analytics2.trackEvent(AnalyticsScreens.InteractionEvent.EDITAR_EQUIPOS.toString());
                startActivityForResult(Intent(it, TvTeamSelectorActivity::class.java), 1)
            }
        }
        binding!!.rvContentProfile.setHasFixedSize(true)
        observeTeamsList()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
