/*
 * Holds one tab's id, label, and icon and color resource ids, defaulting to zero or null.
 */
package la.liga.sports.tv.deporte.features.main

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class TvTab(
    val id: Long = 0,
    val name: String? = null,
    @DrawableRes val icon: Int = 0,
    @ColorRes val color: Int = 0
)
