package la.liga.sports.tv.deporte.features.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.BaseTransientBottomBar

import la.liga.sports.tv.deporte.R

/**
 * Transient bar whose inflated TvSnackbarView serves as both the shown view and the animation
 * callback.
 */
class TvSnackbar(parent: ViewGroup, content: TvSnackbarView) :
    BaseTransientBottomBar<TvSnackbar>(parent, content, content) {

    /**
     * Clears the default snackbar background and padding so only the inflated layout's own styling
     * is visible.
     */
    init {
        view.setBackgroundColor(
            ContextCompat.getColor(
                view.context,
                android.R.color.transparent
            )
        )
        view.setPadding(0, 0, 0, 0)
    }


    companion object {
        /**
         * Create TvSnackBar with custom settings
         *
         * @param view            View to find parent from
         * @param text            the text the should be displayed on the snackbar
         * @param duration        one of Snackbar.LENGTH_LONG, Snackbar.LENGTH_SHORT, Snackbar.LENGTH_INDEFINITE constants
         * @param backgroundColor the background color of the shackBar
         * @return Created snack bar object
         */

        fun make(
            view: View,
            text: String,
            duration: Int,
            backgroundColor: Int
        ): TvSnackbar {
            // Throws IllegalArgumentException when no parent can be found from the view.
            val parent = SnackbarParentFinder.findParent(view)
                ?: throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
            // Not attached here (attachToRoot false); the base bar adds the view when it is shown.
            val content = LayoutInflater.from(view.context)
                .inflate(R.layout.tv_snackbar, parent, false)
            // The root of tv_snackbar must be a TvSnackbarView, or this cast throws
            // ClassCastException.
            val tvSnackbarView = content as TvSnackbarView
            tvSnackbarView.tvMsg.text = text
            // The colour goes on the message view, not on the bar container, which init keeps
            // transparent.
            tvSnackbarView.tvMsg.setBackgroundColor(backgroundColor)
            return TvSnackbar(parent, tvSnackbarView).setDuration(duration)
        }
    }
}
