package es.zenvivex.laligatvott.common

/** Name and version of the app as the analytics report them. */
object AppInfo {
    const val appName = "LaLiga Sports TV"
    const val versionName = "7.13.0"
    const val versionCode = 202104280
    const val buildNumber = versionCode
}
