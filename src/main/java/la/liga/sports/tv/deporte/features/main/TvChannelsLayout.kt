/*
 * A frame that overrides focus search so that direction 66 moves focus to the next sibling inside
 * the channels list, and any direction with no target leaves focus where it is.
 */
package la.liga.sports.tv.deporte.features.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import la.liga.sports.tv.deporte.R

class TvChannelsLayout(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs) {

    override fun focusSearch(focused: View, direction: Int): View? {
        return if (direction == 66) {
            val rvChannels = findViewById<RecyclerView>(R.id.rv_channels)
            // A focused view that is not a direct child gives index -1, so child 0 is tried; past
            // the last child this yields null and focus stays put.
            val childCount: View? =
                rvChannels.getChildAt(rvChannels.indexOfChild(focused) + 1)
            childCount ?: focused
        } else super.focusSearch(focused, direction) ?: focused
    }
}
