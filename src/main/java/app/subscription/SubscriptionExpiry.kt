/*
 * Formats a subscription's expiry for display: parses a yyyy-MM-dd date, moves it forward by the
 * billing period, and renders it with toCompleteDateFormat, or returns "-" if parsing fails.
 */
package app.subscription

import android.content.Context
import es.zenvivex.laligatvott.common.helpers.addMonths
import es.zenvivex.laligatvott.common.helpers.addYears
import es.zenvivex.laligatvott.common.helpers.toCompleteDateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

internal class SubscriptionExpiry(
    private val context: Context,
    private val expiration: String,
    private val billingPeriod: String = ""
) {
    /**
     * Quarter adds 3 months, Month 1 month and Annual 1 year; any other period, including the
     * default empty string, keeps the date as parsed.
     */
    private fun adjustDate(period: String?, date: Date?): Date? = when (period) {
        "Quarter" -> date?.addMonths(3)
        "Month" -> date?.addMonths(1)
        "Annual" -> date?.addYears(1)
        else -> date
    }

    fun formatExpiry(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return try {
            val parsedDate = sdf.parse(expiration)
            val adjustedDate = adjustDate(billingPeriod, parsedDate)
            adjustedDate?.toCompleteDateFormat(context) ?: "-"
        } catch (e: ParseException) {
            "-"
        }
    }
}
