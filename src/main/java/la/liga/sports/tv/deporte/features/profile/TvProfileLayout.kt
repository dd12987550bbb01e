/*
 * Profile container that overrides D-pad focus search to steer focus between the profile regions.
 * It asks the default LinearLayout search first and, when that finds nothing, treats the focused
 * view as the candidate, so it never returns null. Depending on direction it may then redirect:
 * right from profile_layout to frame_layout, left into browse_headers back to the selected item of
 * profile_recycler_view, and up or down between background and login_login_button. Downward moves
 * from inside a RecyclerView are held in place; all other moves keep the default result.
 */
package la.liga.sports.tv.deporte.features.profile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import la.liga.sports.tv.deporte.R

class TvProfileLayout(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    override fun focusSearch(focused: View, direction: Int): View? {
        var adjacentView = super.focusSearch(focused, direction)
        // Falling back to the focused view makes a blocked move leave focus where it is.
        if (adjacentView == null) adjacentView = focused
        when (direction) {
            View.FOCUS_RIGHT -> {
                if (adjacentView.id == R.id.profile_layout) {
                    val frameLayout: View? = findViewById<View>(R.id.frame_layout)
                    // When frame_layout is absent, focus stays on the current view instead of
                    // entering profile_layout.
                    return frameLayout ?: focused
                }
            }
            View.FOCUS_LEFT -> {
                // Indexes are child positions among the recycler's currently attached children,
                // not adapter positions; if several children are selected, the last one wins.
                // Example: children 0 to 4, child 2 selected, none focused gives index 2 and no
                // focus.
                var selectedItemIndex = -1
                var hasFocus = false
                val recyclerView = findViewById<RecyclerView>(R.id.profile_recycler_view)
                for (i in 0 until recyclerView.childCount) {
                    if (recyclerView.getChildAt(i).isFocused) hasFocus = true
                    if (recyclerView.getChildAt(i).isSelected) selectedItemIndex = i
                }
                if (adjacentView.id == R.id.browse_headers) {
                    // The redirect only applies when focus is outside the list; moving left from
                    // an item inside the list keeps the default result.
                    if (!hasFocus && selectedItemIndex != -1) {
                        // No item has focus but one is selected: hide the keyboard and move focus to the selected item
                        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
                                as InputMethodManager
                        imm.hideSoftInputFromWindow(this.windowToken, 0)
                        val selectedNavItem: View? = recyclerView.getChildAt(selectedItemIndex)

                        return selectedNavItem ?: focused
                    }
                }
            }
            View.FOCUS_UP -> {
                if (focused.id == R.id.background) {
                    // The inner return means a missing login button keeps focus on background.
                    return findViewById<View>(R.id.login_login_button) ?: return focused
                }
            }
            View.FOCUS_DOWN -> {
                if (focused.id == R.id.login_login_button) {
                    return findViewById<View>(R.id.background) ?: return focused
                }
                // Checked after the login button case, so a focused view whose parent is a
                // RecyclerView cannot move down out of its list.
                if (focused.parent is RecyclerView) {
                    return focused
                }
            }
        }

        return adjacentView
    }
}
