/*
 * Derives the texts shown for a user's subscription from the last entry in userSubscriptions,
 * using PeriodLabelResolver, StatusLabelResolver and SubscriptionExpiry. Every public method reads
 * last(), so an empty list throws NoSuchElementException, and the !! reads throw when a required
 * field is null.
 */
package app.subscription

import android.content.Context
import es.zenvivex.laligatvott.common.helpers.equalString
import es.zenvivex.laligatvott.common.models.dto.subscription.UserSubscription

/**
 * Class for subscription information.
 */
class SubscriptionInfo(
    private val userSubscriptions: List<UserSubscription>
) {
    /**
     * Returns the charge's billingPeriod, which is passed to SubscriptionExpiry as the period to
     * add.
     */
    private fun getPlanName(): String {
        return userSubscriptions.last().productRatePlan.productRatePlanCharges!!.billingPeriod!!
    }

    /**
     * Returns the plan's effectiveStartDate, used as the base date when no renewal date exists.
     */
    private fun getBillingPeriod(): String {
        return userSubscriptions.last().productRatePlan.effectiveStartDate!!
    }

    private fun getPrice(): String? {
        return userSubscriptions.last().productRatePlan.productRatePlanCharges!!.pricing!!.currency
    }

    private fun getExpiration(): String {
        return userSubscriptions.last().nextRenewalDate!!
    }

    private fun formatPeriod(context: Context, period: String?): String {
        return PeriodLabelResolver(context, period).getPeriodName()
    }

    private fun getPeriodKey(): String? {
        return userSubscriptions.last().productRatePlan.periodInMonths
    }

    private fun getPriceText(): String? {
        return if (userSubscriptions.last().productRatePlan.productRatePlanCharges!!.pricing!!.price == null) {
            "-"
        } else userSubscriptions.last().productRatePlan.productRatePlanCharges!!.pricing!!.price.toString()
    }

    /**
     * A renewal date that is null, empty or the text "null" per equalString falls back to the
     * start date advanced by one billing period.
     */
    fun getExpirationText(context: Context): String {
        return if (userSubscriptions.last().nextRenewalDate != null
            && userSubscriptions.last().nextRenewalDate!!.isNotEmpty()
            && !userSubscriptions.last().nextRenewalDate!!.equalString("null")
        ) {
            SubscriptionExpiry(context, getExpiration()).formatExpiry()
        } else {
            SubscriptionExpiry(context, getBillingPeriod(), getPlanName()).formatExpiry()
        }
    }

    fun getStatusText(context: Context): String {
        return StatusLabelResolver(
            context,
            userSubscriptions.last().productRatePlan.status!!
        ).getStatusLabel()
    }

    fun getSubscriptionId(): String? {
        return userSubscriptions.last().name
    }

    /**
     * For period key "12", price 9.99 and currency EUR, this gives the annual name, then ": 9.99
     * EUR / ", then the annual description; a null price shows as "-".
     */
    fun getSummary(context: Context): String {
        return (formatPeriod(context, getPeriodKey()) + ": " +
                getPriceText() + " " + getPrice() +
                " / " + PeriodLabelResolver(context, getPeriodKey()).getPeriodDescription())
    }
}
