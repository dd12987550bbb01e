/*
 * Serves the tab list and maps a tab id to its index, or null if no tab has it; e.g. id 3 gives
 * index 3.
 */
package la.liga.sports.tv.deporte.features.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class TvTabsViewModel(application: Application) : AndroidViewModel(application) {

    private var tabsProvider = TvTabsProvider(getApplication())

    fun getTabs(): List<TvTab> {
        return tabsProvider.getTvTabs()
    }

    fun findTabIndex(id: Int): Int? {
        getTabs().forEachIndexed { index, tab ->
            if (tab.id == id.toLong()) return index
        }
        return null
    }
}
