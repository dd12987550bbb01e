/*
 * Resource lookups that call the two-argument, theme-taking forms from API 23 on, and the
 * one-argument forms before that.
 */
package es.zenvivex.laligatvott.common.helpers

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * A null theme means theme attributes inside the list are not resolved.
 */
fun Resources.getColorStateListCompat(@ColorRes resId: Int): ColorStateList {
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        this.getColorStateList(resId, null)
    } else {
        this.getColorStateList(resId)
    }
}

fun Resources.getColorCompat(@ColorRes color: Int): Int {
    return if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        this.getColor(color, null)
    } else {
        @Suppress("DEPRECATION")
        this.getColor(color)
    }
}

/**
 * No version check here; the theme-taking getDrawable exists from API 21 on.
 */
fun Resources.getDrawableCompat(@DrawableRes id: Int): Drawable {
    return this.getDrawable(id, null)
}
