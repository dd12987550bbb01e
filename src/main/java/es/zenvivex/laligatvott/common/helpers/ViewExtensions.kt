/*
 * View helpers: a 1.5-second accelerating fade to full opacity, and a short Snackbar on the view.
 */
package es.zenvivex.laligatvott.common.helpers

import android.view.View
import android.view.animation.AccelerateInterpolator
import com.google.android.material.snackbar.Snackbar

fun View.fadeIn() {
    // The fade starts from the current alpha, so a view that is already opaque shows no change.
    animate()
        .alpha(1.0f)
        .setDuration(1500)
        .setInterpolator(AccelerateInterpolator())
        .start()
}

fun View.showSnackbar(message: String) {
    Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()
}
