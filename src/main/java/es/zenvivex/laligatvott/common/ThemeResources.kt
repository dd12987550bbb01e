package es.zenvivex.laligatvott.common

import androidx.annotation.StyleRes

/** The common module's themes. */
object ThemeResources {
    @StyleRes val DIALOG = R.style.DialogTheme
}
