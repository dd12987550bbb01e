/*
 * Enlarges and bolds a letter key's text while the key has focus, and restores normal weight and
 * size when focus leaves.
 */
package la.liga.sports.tv.deporte.adapters

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View

class LetterFocusListener(private val holder: KeyboardAdapter.LetterViewHolder) :
    View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            holder.letterText.setTypeface(holder.letterText.typeface, Typeface.BOLD)
            holder.letterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
        } else {
            // Typeface.create with NORMAL is used here because passing NORMAL to setTypeface would
            // leave an already bold typeface bold.
            holder.letterText.setTypeface(Typeface.create(holder.letterText.typeface, Typeface.NORMAL))
            holder.letterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
        }
    }
}
