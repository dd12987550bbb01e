package es.zenvivex.laligatvott.common

import androidx.annotation.LayoutRes

/** The common module's layouts that its bindings inflate. */
object LayoutIds {
    @LayoutRes @JvmField val listItem = R.layout.list_item
    @LayoutRes @JvmField val customDateMatchday = R.layout.custom_date_matchday
}
