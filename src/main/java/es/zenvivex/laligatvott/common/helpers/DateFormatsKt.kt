/*
 * Date helpers that add months or years through Calendar, test whether two instants fall on the
 * same day, and format dates. All formatters except the hour one use displayLocale. Each call
 * builds a new SimpleDateFormat.
 */
package es.zenvivex.laligatvott.common.helpers

import android.content.Context
import es.zenvivex.laligatvott.common.StringResIds
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Calendar clamps the day, so the 31st plus one month lands on the next month's last day. Negative
 * values go back.
 */
fun Date.addMonths(months: Int): Date {
    val c = Calendar.getInstance()
    c.time = this
    c.add(Calendar.MONTH, months)

    return c.time
}

/**
 * Adding one year to 29 February gives 28 February.
 */
fun Date.addYears(years: Int): Date {
    val c = Calendar.getInstance()
    c.time = this
    c.add(Calendar.YEAR, years)

    return c.time
}

/**
 * The device's own locale, country included, is used only when its ISO 3 language contains "spa";
 * every other language formats in English.
 */
private val displayLocale: Locale
    get() {
        val locale: Locale

        val currentLanguage = Locale.getDefault().isO3Language.toLowerCase()
        locale = if (currentLanguage.contains("spa")) {
            Locale.getDefault()
        } else {
            Locale.ENGLISH
        }

        return locale
    }

/**
 * Compares year, month and day in the default time zone and ignores the time of day.
 */
fun isSameDay(time1Millis: Long, time2Millis: Long): Boolean {
    val cal1 = Calendar.getInstance()
    val cal2 = Calendar.getInstance()

    cal1.timeInMillis = time1Millis
    cal2.timeInMillis = time2Millis

    return isSameCalendarDay(cal1, cal2)
}

private fun isSameCalendarDay(cal1: Calendar, cal2: Calendar): Boolean {
    return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
            && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
            && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH))
}

/**
 * The output starts with a comma and a space, and the day has no leading zero.
 */
fun Date.toColonDayMonthFormat(): String =
    SimpleDateFormat(", d MMM", displayLocale).format(this)

/**
 * The pattern comes from a string resource, so each translation can change it.
 */
fun Date.toCompleteDateFormat(context: Context): String =
    SimpleDateFormat(context.getString(StringResIds.completeDateFormat), displayLocale).format(this)

fun Date.toDayFormat(): String =
    SimpleDateFormat("dd", displayLocale).format(this)

fun Date.toDayMonthFormat(): String =
    SimpleDateFormat("dd MMM", displayLocale).format(this)

fun Date.toDayMonthYearFormat(): String =
    SimpleDateFormat("dd MMM yyyy", displayLocale).format(this)

/**
 * 24-hour clock, in the device locale rather than displayLocale.
 */
fun Date.toHourFormat(): String =
    SimpleDateFormat("HH:mm", Locale.getDefault()).format(this)

fun Date.toShortMonthFormat(): String =
    SimpleDateFormat("MMM", displayLocale).format(this)

fun Date.toWeekDayColonDayMonthFormat(): String =
    SimpleDateFormat("EEEE, d MMM", displayLocale).format(this)
