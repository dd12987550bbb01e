/*
 * LinearLayout that fixes D-pad movement in the schedule empty layout. Down always targets the
 * explore-sports view and up the back-home view. Right keeps the current focus. Other directions
 * use the default search, or stay put when it finds nothing.
 */
package la.liga.sports.tv.deporte.features.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import la.liga.sports.tv.deporte.R

class TvEmptyLayouManager(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    override fun focusSearch(focused: View, direction: Int): View {
        val defaultFocus = super.focusSearch(focused, direction)
        return when (direction) {
            View.FOCUS_DOWN -> findViewById(R.id.tv_schedule_tv_explore_sports)
            View.FOCUS_UP -> findViewById(R.id.tv_schedule_tv_back_home)
            View.FOCUS_RIGHT -> focused
            else -> defaultFocus ?: focused
        }
    }
}
