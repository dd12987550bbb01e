package es.zenvivex.laligatvott.common.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.util.DisplayMetrics

fun Context.convertDpToPixel(dp: Int): Int {
    val metrics: DisplayMetrics = resources.displayMetrics
    // The density factor is integer-divided first. At 240 dpi (1.5x), 10 dp gives 10 px, not 15.
    return dp * (metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT)
}

@SuppressLint("HardwareIds")
fun Context.getAndroidId(): String {
    return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
}
