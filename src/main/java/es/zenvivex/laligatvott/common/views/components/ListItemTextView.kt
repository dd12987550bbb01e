/*
 * TextView that places a left compound drawable from attributes, wrapped in OffsetDrawable, when
 * both an icon size and a drawable are given. The wrapper forwards alpha, color filter, opacity
 * and intrinsic size to the inner drawable. In draw it shifts the canvas up by half the gap
 * between canvas height and drawable height before drawing. The bounds set on both drawables move
 * it down by a gap of a quarter of the icon size, passed through convertDpToPixel.
 */
package es.zenvivex.laligatvott.common.views.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView
import es.zenvivex.laligatvott.common.StyleableAttrs
import es.zenvivex.laligatvott.common.helpers.convertDpToPixel

/**
 * TextView that has a vertically-centered-within-a-line drawable with a little offset
 */
// Hack to make text views with drawables appear to be vertically centered within their line
class ListItemTextView(context: Context?, attrs: AttributeSet?) : TextView(context!!, attrs) {

    private inner class OffsetDrawable(private val drawable: Drawable) : Drawable() {

        override fun draw(canvas: Canvas) {
            // Example: a canvas height of 100 and a drawable height of 24 give 50 - 12 = 38, so
            // the drawable is drawn 38 px higher.
            val offset = canvas.height / 2 - drawable.intrinsicHeight / 2
            // save and restore keep the translation from affecting whatever the TextView draws
            // after the drawable.
            canvas.save()
            canvas.translate(0f, (-offset).toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }

        override fun setAlpha(alpha: Int) {
            drawable.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            drawable.colorFilter = colorFilter
        }

        override fun getOpacity(): Int {
            return drawable.opacity
        }

        override fun getIntrinsicWidth(): Int {
            return drawable.intrinsicWidth
        }

        override fun getIntrinsicHeight(): Int {
            return drawable.intrinsicHeight
        }
    }

    init {
        applyCompoundDrawable(attrs)
    }

    private fun applyCompoundDrawable(attrs: AttributeSet?) {
        // -1 marks an absent size, and the drawable is applied only when a positive size and a
        // drawable are both present.
        var iconSize = -1f
        var drawable: Drawable? = null

        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                StyleableAttrs.LIST_ITEM_TEXT, 0, 0
            )

            try {
                iconSize = typedArray.getDimension(StyleableAttrs.ICON_SIZE, -1f)
                drawable = typedArray.getDrawable(StyleableAttrs.DRAWABLE)
            } finally {
                typedArray.recycle()
            }
        }

        if (iconSize > 0 && drawable != null) {
            // The pixel dimension is quartered and then converted again as dp. For example, 48 px
            // at 1.5x density gives 12, then 18 px.
            val gapSize = context.convertDpToPixel((iconSize / 4f).toInt())
            val offsetDrawable = OffsetDrawable(drawable)
            // setCompoundDrawables uses the bounds set here rather than intrinsic ones.
            // OffsetDrawable draws the inner drawable with that drawable's own bounds, so both
            // need them.
            drawable.setBounds(0, gapSize, drawable.intrinsicWidth, drawable.intrinsicHeight + gapSize)
            offsetDrawable.setBounds(0, gapSize, drawable.intrinsicWidth, drawable.intrinsicHeight + gapSize)
            setCompoundDrawables(offsetDrawable, null, null, null)
        }
    }
}
