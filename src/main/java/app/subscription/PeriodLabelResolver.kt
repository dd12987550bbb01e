/*
 * Turns a subscription period given as a month count string ("1", "3", "6" or "12") into localized
 * labels: a short name and a longer description from string resources. Any other value, including
 * null, yields a dash, with a trailing space for the name only.
 */
package app.subscription

import android.content.Context
import es.zenvivex.laligatvott.common.R

internal class PeriodLabelResolver(
    private val context: Context,
    private val period: String?
) {
    fun getPeriodName(): String {
        return when (period) {
            "1" -> context.resources.getString(R.string.month)
            "3" -> context.resources.getString(R.string.quarter)
            "6" -> context.resources.getString(R.string.biannual)
            "12" -> context.resources.getString(R.string.annual)
            else -> "- "
        }
    }

    fun getPeriodDescription(): String {
        return when (period) {
            "1" -> context.resources.getString(R.string.period_month)
            "3" -> context.resources.getString(R.string.period_quarter)
            "6" -> context.resources.getString(R.string.period_biannual)
            "12" -> context.resources.getString(R.string.period_annual)
            else -> "-"
        }
    }
}
