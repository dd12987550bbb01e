/*
 * FrameLayout that steers D-pad focus between the on-screen keyboard list and the results list. It
 * starts from the default next view, or the focused view when none is found. Selected moves are
 * then overridden: up from a video or into the title area, right toward results, and left from a
 * video.
 */
package la.liga.sports.tv.deporte.features.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import la.liga.sports.tv.deporte.R

class TvSearchLayout(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs) {

    override fun focusSearch(focused: View, direction: Int): View {
        var nextFocus = super.focusSearch(focused, direction)
        if (nextFocus == null)
            nextFocus = focused

        // Keeps the focus between the keyboard grid and the results grid
        when (direction) {
            View.FOCUS_UP -> {
                // Up from a video group keeps focus where it is.
                if (focused.id == R.id.video_group)
                    return focused
                if (nextFocus.id == R.id.browse_title_group) {
                    val keyboardRecyclerView: RecyclerView = findViewById(R.id.rv_keyboard)
                    // Instead of reaching the title group, focus lands on the keyboard's
                    // second-to-last child; with 30 children that is index 28.
                    return keyboardRecyclerView.getChildAt(keyboardRecyclerView.childCount - 2)
                }
            }
            View.FOCUS_RIGHT -> {
                // Right from anywhere except a video group jumps to the results list; a video
                // group keeps focus.
                return if (focused.id != R.id.video_group) findViewById(R.id.rv_videos) else focused
            }
            View.FOCUS_LEFT -> {
                if (focused.id == R.id.video_group) {
                    val keyboardRecyclerView: RecyclerView = findViewById(R.id.rv_keyboard)
                    // Left from a video group returns to the keyboard child at index 5.
                    return keyboardRecyclerView.getChildAt(5)
                }
            }
        }
        return nextFocus
    }
}
