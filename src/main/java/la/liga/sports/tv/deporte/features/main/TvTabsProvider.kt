/*
 * Builds the fixed set of six tabs, with ids 0 to 5 in display order. Labels come from string
 * resources through the given context. The schedules tab uses the red color and the others blue.
 */
package la.liga.sports.tv.deporte.features.main

import android.content.Context
import la.liga.sports.tv.deporte.R

class TvTabsProvider(private val context: Context) {

    /**
     * Builds a new list, and re-reads the strings, on each call.
     */
    fun getTvTabs(): List<TvTab> {
        return mutableListOf<TvTab>().apply {
            add(TvTab(0, context.getString(R.string.front), R.drawable.ic_apps, R.color.tv_blue))
            add(TvTab(1, context.getString(R.string.search), R.drawable.ic_search_tv, R.color.tv_blue))
            add(TvTab(2, context.getString(R.string.explore_title), R.drawable.ic_explore, R.color.tv_blue))
            add(TvTab(3, context.getString(R.string.schedules_tab), R.drawable.ic_live_tv, R.color.tv_red))
            add(TvTab(4, context.getString(R.string.my_ligatv), R.drawable.ic_movie, R.color.tv_blue))
            add(TvTab(5, context.getString(R.string.profile), R.drawable.ic_person, R.color.tv_blue))
        }
    }
}
