/*
 * Adds a tag view, inflated from a layout, to a LinearLayout at most once. The layout id is reused
 * as the view id, so repeating a call with the same layout finds that view and does nothing. Text
 * goes into the child with id ViewIds.tagInfo, and the optional colour comes from
 * TagColorSelector.
 */
package es.zenvivex.laligatvott.common.helpers

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import es.zenvivex.laligatvott.common.ViewIds

fun LinearLayout.addDynamicTag(
    @LayoutRes tagId: Int,
    tagText: String? = null,
    isColored: Boolean = false
) {
    @IdRes val tagInfoId = ViewIds.tagInfo

    if (isTagMissing(tagId)) {
        val newTag =
            LayoutInflater.from(context).inflate(tagId, this, false)
        if (isColored) {
            val colorSelector = TagColorSelector()
            val color = colorSelector.selectTagColor(tagText)
            newTag.setBackgroundColor(ContextCompat.getColor(context, color.getColorRes()))
        }
        val params = newTag.layoutParams as LinearLayout.LayoutParams
        if (tagText != null) {
            val tagInfo = newTag.findViewById<TextView>(tagInfoId)
            tagInfo.text = tagText
        }
        newTag.id = tagId
        addView(newTag, params)
    }
}

/**
 * findViewById also searches descendants, so a matching id anywhere below counts as present.
 */
private fun LinearLayout.isTagMissing(tagId: Int): Boolean {
    val tag = findViewById<View>(tagId)

    return tag == null
}
