package la.liga.sports.tv.deporte.features.login

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

/** Finds where a snackbar can be shown: the nearest CoordinatorLayout, else the window's content frame. */
object SnackbarParentFinder {
    fun findParent(view: View?): ViewGroup? {
        var current = view
        var fallback: ViewGroup? = null
        while (current != null) {
            if (current is CoordinatorLayout) return current
            if (current is FrameLayout) {
                if (current.id == android.R.id.content) return current
                fallback = current
            }
            current = current.parent as? View
        }
        return fallback
    }
}
