/*
 * Lets the user pick favourite teams from one or two season rows and saves the choice on leaving.
 * onCreate builds the binding and both view models, then observeSports waits for seasons; a null
 * or empty result shows an error and closes the screen after two seconds. populateRows builds a
 * TeamAdapter for each season row and then observes the stored teams, marking matching season
 * teams as selected and adding them to teamsSelected. Each tap toggles a team's isSelected flag
 * and its membership in teamsSelected, and every change is copied to teamsSelectionHandler. Back
 * press and the back view both call saveAndFinish.
 */
package la.liga.sports.tv.deporte.features.profile

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatvott.common.helpers.capitalizeWords
import es.zenvivex.laligatvott.common.helpers.showSnackbar
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.loaderimage.glide.GlideDiskCacheThumbLoader
import es.zenvivex.laligatvott.common.models.entities.helpers.Season
import es.zenvivex.laligatvott.common.models.entities.helpers.Team
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.AnalyticsScreens
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.viewmodel.SportsViewModel
import es.zenvivex.laligatvott.common.viewmodel.TeamsViewModel
import es.zenvivex.laligatvott.common.views.components.ContainerTouchListener
import es.zenvivex.laligatvott.common.core.helpers.TeamSelection
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.adapters.TeamAdapter
import la.liga.sports.tv.deporte.core.AnalyticsActivity
import la.liga.sports.tv.deporte.binding.TeamsSelectorBinding as TvTeamsSelectorBinding

class TvTeamSelectorActivity : AnalyticsActivity(), View.OnClickListener {
    private lateinit var teamsViewModel: TeamsViewModel
    private lateinit var sportsViewModel: SportsViewModel

    private lateinit var binding: TvTeamsSelectorBinding

    /**
     * Created in onCreate as a HashSet, so membership depends on Team's equals and hashCode.
     */
    private lateinit var teamsSelected: MutableSet<Team>

    private lateinit var teamsSelectionHandler: TeamSelection

    // Teams that are still marked as selected
    private val selectedTeams: Set<Team>
        get() = teamsSelected.filter { it.isSelected }.toSet()

    override val analyticsHierarchy: AnalyticsHierarchy
        get() = HierarchyBuilder(AnalyticsScreens.ScreenName.PERFIL_EQUIPOS_FAVORITOS_SELECCIONAR).buildDefaultHierarchy()

    /**
     * Builds the row for seasons[seasonPosition], so the caller must make sure that index exists;
     * a missing logoUrl is passed as an empty string.
     */
    private fun setupSeasonRow(seasons: List<Season>, rvSeason: RecyclerView, competitionLogo: ImageView, seasonPosition: Int, offsetpx: Int): TeamAdapter {
        rvSeason.addOnItemTouchListener(ContainerTouchListener())
        rvSeason.setHasFixedSize(true)

        val adapter: TeamAdapter

        GlideDiskCacheThumbLoader(competitionLogo, seasons[seasonPosition].logoUrl ?: "").onImageReady()

        adapter = TeamAdapter(seasons[seasonPosition], offsetpx, object : TeamAdapter.TeamSelectionListener {
            override fun onTeamSelected(selectedTeam: Team) {
                // The flag flips before the set changes: a stored team (flag true, in the set)
                // turns false and leaves the set, while an unselected team turns true and joins
                // it.
                selectedTeam.toggleSelected()
                rvSeason.adapter?.notifyDataSetChanged()
                if (teamsSelected.contains(selectedTeam)) {
                    teamsSelected.remove(selectedTeam)
                } else {
                    teamsSelected.add(selectedTeam)
                }
                // The handler gets a new list copy after every toggle.
                teamsSelectionHandler.selectedTeams = teamsSelected.toList()
            }
        })
        rvSeason.adapter = adapter
        return adapter
    }

    private fun saveAndFinish() {
        // Sends one event for each team in the set, with the nickname passed through
        // capitalizeWords, before the set is filtered.
        for (team in teamsSelected) {
            val sport_id = capitalizeWords(team.nickname)
            Analytics2.trackEvent(AnalyticsScreens.InteractionEvent.REGISTRAR_EQUIPOS_FAVORITOS.toString(), sport_id)
        }

        // Keeps only teams whose flag is still set, so the saved list matches what the rows show
        // as selected.
        teamsSelected = selectedTeams.toMutableSet()
        teamsViewModel.saveFavouriteTeams(ArrayList(teamsSelected))
        finish()
    }

    private fun populateRows(seasons: List<Season>) {
        runOnUiThread {
            val firstAdapter: TeamAdapter = setupSeasonRow(
                    seasons,
                    binding.firstRowList,
                    binding.firstRowImage, 0, 0)

            // The second row is built only when there are at least two seasons; otherwise
            // secondAdapter stays null.
            val secondAdapter: TeamAdapter? = if (seasons.size > 1) setupSeasonRow(
                    seasons,
                    binding.secondRowList,
                    binding.secondRowImage, 1, -1) else null

            // Observed with the activity as owner; each emission marks the matches again, and the
            // set ignores a team it already holds.
            teamsViewModel.teams.observe(this@TvTeamSelectorActivity, Observer<List<Team>> {
                val storedTeams = it
                seasons.forEachIndexed { index, s ->
                    val teams = s.teams
                    if (teams != null) {

                        for (team2 in teams) {
                            for (team in storedTeams) {
                                // Ids are compared ignoring case, so a stored id "ABC" selects a
                                // season team with id "abc".
                                if (team.id.equals(team2.id, ignoreCase = true)) {
                                    team2.isSelected = true
                                    teamsSelected.add(team2)
                                }
                            }
                            teamsSelectionHandler.selectedTeams = teamsSelected.toList()
                            if (index == 1)
                                firstAdapter?.notifyItemRangeChanged(0, firstAdapter.itemCount)
                            else
                                secondAdapter?.let { it.notifyItemRangeChanged(0, it.itemCount) }
                        }
                    }
                }
            })
        }
    }

    private fun observeSports() {
        sportsViewModel.getSeasons().observe(this, Observer {
            // The loading view is hidden on every emission, whether or not seasons arrived.
            findViewById<View>(R.id.loading_view).visibility = View.GONE
            if (it != null && it.isNotEmpty())
                populateRows(it)
            else {
                findViewById<View>(android.R.id.content).showSnackbar(getString(R.string.some_error_exists))
                // The two-second delay keeps the snackbar on screen before the activity closes;
                // nothing is saved on this path.
                Handler().postDelayed({ finish() }, 2000)
            }
        }
        )
    }

    /**
     * super is not called; the finish() inside saveAndFinish closes the activity after saving.
     */
    override fun onBackPressed() {
        saveAndFinish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TvTeamsSelectorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        findViewById<View>(R.id.back).setOnClickListener(this)
        teamsSelected = HashSet()
        teamsViewModel = ViewModelProviders
                .of(this, LaLigaApplication.getInstance().ottViewModelFactory)
                .get(TeamsViewModel::class.java)
        sportsViewModel = ViewModelProviders
                .of(this, LaLigaApplication.getInstance().ottViewModelFactory)
                .get(SportsViewModel::class.java)

        // Receives the current selection as a list each time it changes, from tap handling and
        // from the stored-team match.
        teamsSelectionHandler = TeamSelection()

        observeSports()
    }

    /**
     * The only view given this listener is the back view, so any click saves and closes.
     */
    override fun onClick(v: View?) {
        saveAndFinish()
    }
}
