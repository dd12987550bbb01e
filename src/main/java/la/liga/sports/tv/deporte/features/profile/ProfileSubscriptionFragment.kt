/*
 * Shows the user's cached subscription details on a profile page. Once the view is created, it
 * reads the subscriptions from SubscriptionCache and wraps them in SubscriptionInfo. It then
 * writes the id, summary, expiration and status text into the inflated binding. The binding exists
 * only between onCreateView and onDestroyView.
 */
package la.liga.sports.tv.deporte.features.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cache.SubscriptionCache
import app.subscription.SubscriptionInfo
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.AnalyticsScreens
import la.liga.sports.tv.deporte.binding.SubscriptionBinding
import la.liga.sports.tv.deporte.core.BaseFragment

class ProfileSubscriptionFragment : BaseFragment() {

    /**
     * Non-null only while the view exists, so bindSubscription does nothing outside that window.
     */
    private var binding: SubscriptionBinding? = null

    private fun bindSubscription() {
        binding?.let {
            val subscriptions = SubscriptionCache.getSubscriptions()
            // With a null or empty cache the method returns early and the layout keeps its
            // inflated default text.
            if (subscriptions.isNullOrEmpty())
                return

            val subscriptionInfo = SubscriptionInfo(subscriptions)

            it.subscriptionName.text = subscriptionInfo.getSubscriptionId()
            it.subscriptionPeriod.text = subscriptionInfo.getSummary(it.root.context)
            it.expirationDate.text = subscriptionInfo.getExpirationText(it.root.context)
            it.subscriptionStatus.text = subscriptionInfo.getStatusText(it.root.context)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SubscriptionBinding.inflate(inflater, container, false)
        // Also stores the root in BaseFragment's rootView before handing it to the framework.
        return binding?.root?.also { rootView = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs here because onCreateView has already set the binding that bindSubscription reads.
        bindSubscription()
    }

    override val analyticsHierarchy: AnalyticsHierarchy
        get() = HierarchyBuilder(AnalyticsScreens.PERFIL_TU_SUSCRIPCION).buildDefaultHierarchy()
}
