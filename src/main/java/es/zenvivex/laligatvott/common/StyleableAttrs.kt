package es.zenvivex.laligatvott.common

import androidx.annotation.StyleableRes

/** The common module's custom view attributes: each array with the indices read from it. */
object StyleableAttrs {
    val DATE_MATCHDAY: IntArray = R.styleable.DateMatchdayView
    @StyleableRes val TEXT_SIZE = R.styleable.DateMatchdayView_textSize
    @StyleableRes val TEXT_COLOR = R.styleable.DateMatchdayView_textColor
    @StyleableRes val ALPHA = R.styleable.DateMatchdayView_alpha

    val LIST_ITEM_TEXT: IntArray = R.styleable.ListItemTextView
    @StyleableRes val ICON_SIZE = R.styleable.ListItemTextView_iconSize
    @StyleableRes val DRAWABLE = R.styleable.ListItemTextView_drawable
}
