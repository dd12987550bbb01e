package es.zenvivex.laligatvott.common.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.util.DisplayMetrics

fun Context.convertDpToPixel(dp: Int): Int {
    val metrics: DisplayMetrics = resources.displayMetrics
    // The density factor is kept fractional. At 240 dpi (1.5x), 10 dp gives 15 px.
    return (dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
}

@SuppressLint("HardwareIds")
fun Context.getAndroidId(): String {
    return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
}
