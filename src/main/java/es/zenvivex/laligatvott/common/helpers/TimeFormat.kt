/*
 * Formats a count of seconds as MM:SS, or as HH:MM:SS from one hour up, with fractions truncated.
 * For example, 3725 gives 01:02:05 and 125 gives 02:05.
 */
package es.zenvivex.laligatvott.common.helpers

fun formatDuration(duration: Double): String = formatHoursMinutesSeconds(duration.toLong())

fun formatHoursMinutesSeconds(seconds: Long): String {
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    val s = seconds % 60
    val hf = String.format("%02d", h)
    val mf = String.format("%02d", m)
    val sf = String.format("%02d", s)
    return if (h > 0) "$hf:$mf:$sf" else "$mf:$sf"
}
