package es.zenvivex.laligatvott.common

import androidx.annotation.ColorRes

/** The common module's tag colours. */
object ColorResIds {
    @ColorRes val tagTeaser = R.color.tagTeaser
    @ColorRes val tagDefault = R.color.tagDefault
}
