/*
 * A linear layout that keeps focus on the current view for directions 17 and 66, and whenever the
 * default search finds nothing; other moves proceed normally.
 */
package la.liga.sports.tv.deporte.features.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class TvConsentsLayoutManager(context: Context?, attr: AttributeSet?) :
    LinearLayout(context, attr) {
    override fun focusSearch(focused: View, direction: Int): View? {
        val next = super.focusSearch(focused, direction)
        return if (direction != 17 && direction != 66 && next != null) {
            next
        } else {
            focused
        }
    }
}
