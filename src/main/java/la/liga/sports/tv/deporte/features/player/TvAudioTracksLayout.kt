/*
 * LinearLayout that takes over D-pad focus search for the audio track menu. Left always jumps to
 * the back button. Right moves only from the back button into the track list. For any other
 * direction, this layout returns the focused view unchanged.
 */
package la.liga.sports.tv.deporte.features.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import la.liga.sports.tv.deporte.R

class TvAudioTracksLayout : LinearLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    // Left always goes to the back button; right from the back button enters the track list
    override fun focusSearch(focused: View, direction: Int): View? {
        var next: View = focused

        when (direction) {
            View.FOCUS_RIGHT -> {
                next = focusFirstTrack(focused)
            }
            View.FOCUS_LEFT -> {
                next = findViewById(R.id.back)
            }
        }

        return next
    }

    /**
     * getChildAt(0) is the first laid-out row, not adapter position 0. With no rows, or when focus
     * is not on the back button, the current view is kept, so right does nothing.
     */
    private fun focusFirstTrack(focused: View): View = when (focused) {
        findViewById<View>(R.id.back) -> {
            (findViewById<View>(R.id.rv_audio_tracks) as RecyclerView).run {
                getChildAt(0)
            } ?: focused
        }
        else -> {
            focused
        }
    }
}
