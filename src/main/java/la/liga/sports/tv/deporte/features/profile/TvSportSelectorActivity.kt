/*
 * Favourite-sport picker. onCreate loads all sports through SportsViewModel; a non-empty list goes
 * to setupSportsList, which builds a flexbox grid with SportAdapter and then observes the stored
 * favourites to pre-mark them. The mutable set sportsSelected is shared state: markStoredSports
 * adds to it, each tap rebuilds it from the full list, and saveAndClose filters it down to
 * selected entries. The back key and the back view both go through saveAndClose, which reports
 * each chosen sport and saves the favourites before finishing. A failed load shows an error
 * message; an empty or null list shows the same message and closes the screen after 2000 ms.
 */
package la.liga.sports.tv.deporte.features.profile

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.flexbox.FlexboxLayoutManager
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.models.entities.helpers.Sport
import es.zenvivex.laligatvott.common.enums.AnalyticsEvent
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.interaction.InteractionEvent
import es.zenvivex.laligatvott.common.telemetry.interaction.ScreenName
import es.zenvivex.laligatvott.common.helpers.capitalizeWords
import es.zenvivex.laligatvott.common.helpers.showSnackbar
import es.zenvivex.laligatvott.common.livedata.ApiError
import es.zenvivex.laligatvott.common.livedata.ResourceObserver
import es.zenvivex.laligatvott.common.viewmodel.SportsViewModel
import es.zenvivex.laligatvott.common.views.components.ContainerTouchListener
import es.zenvivex.laligatvott.common.core.helpers.SportSelection as SportsSelection
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.adapters.SportAdapter
import la.liga.sports.tv.deporte.binding.SportsSelectorBinding
import la.liga.sports.tv.deporte.core.AnalyticsActivity
import timber.log.Timber

class TvSportSelectorActivity : AnalyticsActivity(), View.OnClickListener {

    private lateinit var binding : SportsSelectorBinding
    private lateinit var sportsViewModel: SportsViewModel
    /**
     * Kept in step with sportsSelected on each tap and with the stored favourites when they
     * arrive.
     */
    private lateinit var sportsSelectionHandler: SportsSelection
    private lateinit var sportsSelected : MutableSet<Sport>

    /**
     * Builds a new set holding only entries whose isSelected is still true; the set it reads from
     * is not modified.
     */
    private fun getSelectedSports() : MutableSet<Sport> {
        val list : MutableList<Sport> = ArrayList()
        sportsSelected.forEach {
            if (it.isSelected) {
                list.add(it)
            }
        }
        return list.toMutableSet()
    }

    private fun saveAndClose(){
        // Example: sportsSelected holds A (selected) and B (deselected by the user), so only A
        // remains; A is then reported twice, once as an AppsFlyer event with its id and once as an
        // interaction event with its capitalised name.
        sportsSelected = getSelectedSports()
        sportsSelected.forEach {
            Analytics2.logAppsFlyerEvent(AnalyticsEvent.FAVORITE_SPORT_SET.toString(), "sport", it.id)
            Analytics2.trackEvent(InteractionEvent.REGISTRAR_DEPORTES_FAVORITOS.toString(),capitalizeWords(it.name.toString()))
        }
        // A copy of the set is saved even when it is empty, so clearing every sport saves an empty
        // favourites list.
        sportsViewModel.saveFavouriteSports(ArrayList(sportsSelected))
        finish()
    }

    private fun setupSportsList(sports: List<Sport>) {
        // All RecyclerView setup and the favourites observer registration run on the UI thread.
        runOnUiThread {
            binding.rvSports.addOnItemTouchListener(ContainerTouchListener())
            binding.rvSports.setHasFixedSize(true)

            val layoutManager = FlexboxLayoutManager(this)
            layoutManager.setFlexDirection(0)
            layoutManager.setJustifyContent(0)
            binding.rvSports.layoutManager = layoutManager

            val adapter =  SportAdapter(sports, 0, object : SportAdapter.SportSelectionListener {
                override fun onSportSelected(selectedSport: Sport) {
                    // A tap flips the sport, rebuilds sportsSelected from the whole list and
                    // redraws every row. Example: list A, B, C with A selected; tapping C gives
                    // the set A and C.
                    selectedSport.toggleSelected()
                    storeSelectedSports(sports)
                    binding.rvSports.adapter?.notifyDataSetChanged()
                    sportsSelectionHandler.setSelectedSports(ArrayList(sportsSelected).toList())
                }
            })
            binding.rvSports.adapter = adapter

            // Favourites are observed only after the adapter exists, so the range update below has
            // rows to refresh.
            sportsViewModel.getFavouriteSports()
                .observe(this, Observer<List<Sport>> { storedSports ->
                    markStoredSports(storedSports)
                    sportsSelectionHandler.setSelectedSports(storedSports)
                    // Every row is refreshed because any of them may have changed selection state.
                    adapter.notifyItemRangeChanged(0, adapter.itemCount)
                })
        }
    }

    private fun markStoredSports(storedSports: List<Sport>) {
        // Every entry of storedSports is compared with the same list and equals itself, so each
        // stored sport is marked selected and added to sportsSelected; objects in the displayed
        // list are only affected if they are those same instances.
        storedSports.forEach { stored ->
            storedSports.forEach { current ->
                if (current == stored) {
                    stored.isSelected = true
                    sportsSelected.add(stored)
                }
            }
        }

    }

    private fun storeSelectedSports(sports: List<Sport>) {
        // The set is replaced rather than cleared, so anything added by markStoredSports that is
        // not selected in the displayed list is dropped.
        sportsSelected = HashSet()
        sports.forEach { sport ->
            if (sport.isSelected) {
                sportsSelected.add(sport)
            }
        }
    }

    override val analyticsHierarchy: AnalyticsHierarchy get() {
        return HierarchyBuilder(ScreenName.PERFIL_DEPORTES_FAVORITOS_SELECCIONAR).buildDefaultHierarchy()
    }

    override fun onBackPressed() {
        saveAndClose()
    }

    override fun onClick(view: View) {
        saveAndClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SportsSelectorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        findViewById<View>(R.id.back).setOnClickListener(this)
        sportsSelected = HashSet()
        sportsSelectionHandler = SportsSelection()
        sportsViewModel = ViewModelProviders.of(this, LaLigaApplication.getInstance().ottViewModelFactory).get(SportsViewModel::class.java)

        sportsViewModel.getSports().observe(this, ResourceObserver(object : ResourceObserver.ResourceCallback<List<Sport>?> {
            override fun onError(error: ApiError?) {
                // On error the screen stays open; only an empty result closes it.
                findViewById<View>(android.R.id.content).showSnackbar(getString(R.string.some_error_exists))
                Timber.d("onSuccess: ")
            }

            override fun onSuccess(t: List<Sport>?) {
                Timber.d("onSuccess: ")
                // isNullOrEmpty also lets the compiler treat t as non-null in the first branch.
                if (!t.isNullOrEmpty()) {
                    setupSportsList(t)
                } else {
                    findViewById<View>(android.R.id.content).showSnackbar(getString(R.string.some_error_exists))
                    // Nothing to show: close the screen after the message
                    Handler().postDelayed({ finish() }, 2000)
                }
            }
        }))
    }

}
