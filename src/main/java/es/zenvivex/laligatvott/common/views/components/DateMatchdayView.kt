/*
 * Compound view that shows a date, a dot separator and a matchday label, inflated from
 * CustomDateMatchdayBinding into this LinearLayout. Construction reads optional text size, color
 * and alpha attributes and applies each one to all three text views. setDateAndMatchday fills both
 * texts and shows the dot only when both are non-empty, while hideDateAndDot hides the date side.
 * binding is assigned during init, and both public methods depend on it.
 */
package es.zenvivex.laligatvott.common.views.components

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import es.zenvivex.laligatvott.common.StyleableAttrs
import es.zenvivex.laligatvott.common.databinding.CustomDateMatchdayBinding

class DateMatchdayView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private lateinit var binding: CustomDateMatchdayBinding

    init {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        val styledAttributes = context.obtainStyledAttributes(
            attrs,
            StyleableAttrs.DATE_MATCHDAY, 0, 0
        )
        try {
            // Inflation sits inside the try, so the typed array is recycled even if inflation
            // throws. Passing this as the parent attaches the inflated layout to this view.
            binding = CustomDateMatchdayBinding.inflate(LayoutInflater.from(context), this)
            if (attrs != null) {
                val textSize: Float = styledAttributes.getDimension(StyleableAttrs.TEXT_SIZE, 0f)
                // A size of 0, the default when the attribute is absent, keeps the layout's sizes.
                // The value is already in pixels, so COMPLEX_UNIT_PX avoids scaling it a second
                // time.
                if (textSize > 0f) {
                    binding.tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    binding.tvDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    binding.tvMatchday.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                }
                val textColors: ColorStateList? =
                    styledAttributes.getColorStateList(StyleableAttrs.TEXT_COLOR)
                if (textColors != null) {
                    binding.tvDate.setTextColor(textColors)
                    binding.tvDot.setTextColor(textColors)
                    binding.tvMatchday.setTextColor(textColors)
                }
                // When attrs exist but alpha is not set, all three texts become half transparent
                // (0.5). With null attrs the layout's alpha stays.
                val alpha: Float = styledAttributes.getFloat(StyleableAttrs.ALPHA, 0.5f)
                binding.tvDate.setAlpha(alpha)
                binding.tvDot.setAlpha(alpha)
                binding.tvMatchday.setAlpha(alpha)
            }
        } finally {
            styledAttributes.recycle()
        }
    }

    fun hideDateAndDot() {
        binding.tvDate.visibility = GONE
        binding.tvDot.visibility = GONE
    }

    fun setDateAndMatchday(date: String?, matchday: String?) {
        // A non-empty date makes the date visible again, which undoes hideDateAndDot. An empty
        // date clears the text but leaves its visibility as it was.
        if (!date.isNullOrEmpty()) {
            binding.tvDate.text = date
            binding.tvDate.visibility = VISIBLE
        } else {
            binding.tvDate.text = ""
        }
        if (!matchday.isNullOrEmpty()) {
            binding.tvMatchday.text = matchday
        } else {
            binding.tvMatchday.text = ""
        }
        // Example: a date given with a null matchday hides the dot.
        binding.tvDot.visibility =
            if (date.isNullOrEmpty() || matchday.isNullOrEmpty()) GONE else VISIBLE
    }
}
