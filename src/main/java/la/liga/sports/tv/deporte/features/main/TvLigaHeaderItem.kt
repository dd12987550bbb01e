/*
 * A leanback HeaderItem that also carries the icon resource id that TvLigaHeaderItemPresenter
 * draws.
 */
package la.liga.sports.tv.deporte.features.main

import androidx.leanback.widget.HeaderItem

class TvLigaHeaderItem(id: Long, name: String, val iconResId: Int) : HeaderItem(id, name) {

    companion object {
        private val TAG = TvLigaHeaderItem::class.java.simpleName
    }
}
