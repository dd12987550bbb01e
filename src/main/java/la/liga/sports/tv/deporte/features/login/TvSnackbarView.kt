/*
 * Custom snackbar content that inflates tv_view_snackbar into itself and exposes the message
 * TextView as tvMsg. Both ContentViewCallback methods are empty, so the content itself is never
 * animated in or out.
 */
package la.liga.sports.tv.deporte.features.login

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.ContentViewCallback
import la.liga.sports.tv.deporte.R

class TvSnackbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ContentViewCallback {
    lateinit var tvMsg: TextView

    init {
        inflate(context, R.layout.tv_view_snackbar, this)
        // Turns off padding clipping so children can draw into the padding area.
        clipToPadding = false
        tvMsg = findViewById(R.id.message)
    }

    override fun animateContentIn(delay: Int, duration: Int) {
    }

    override fun animateContentOut(delay: Int, duration: Int) {
    }
}
