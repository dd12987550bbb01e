package la.liga.sports.tv.deporte.features.main

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

/** Keeps D-pad focus on the last item instead of letting it jump out of the end of the list. */
class TvLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
        val item = findContainingItemView(focused) ?: return null
        val forward = if (orientation == HORIZONTAL) View.FOCUS_RIGHT else View.FOCUS_DOWN
        return if (direction == forward && getPosition(item) == itemCount - 1) focused else null
    }
}
