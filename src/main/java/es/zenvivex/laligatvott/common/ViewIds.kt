package es.zenvivex.laligatvott.common

import androidx.annotation.IdRes

/** The common module's view ids that views and bindings look up. */
object ViewIds {
    @IdRes @JvmField val back_btn = R.id.back_btn
    @IdRes @JvmField val tagInfo = R.id.tagInfo
    @IdRes @JvmField val detailText = R.id.detailText
    @IdRes @JvmField val subtitleText = R.id.subtitleText
    @IdRes @JvmField val titleText = R.id.titleText
    @IdRes @JvmField val tvDate = R.id.tvDate
    @IdRes @JvmField val tvDot = R.id.tvDot
    @IdRes @JvmField val tvMatchday = R.id.tvMatchday
}
