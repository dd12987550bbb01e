/*
 * Shows the subscription-required panel, filled entirely from SubscriptionConfigurationProvider's
 * configuration: a background image loaded from a URL, a title, a subtitle and an HTML-rendered
 * footer. The binding is created in onCreateView and published as rootView. It is filled in
 * onViewCreated and cleared in onDestroyView, so the texts are set only while a view exists.
 */
package la.liga.sports.tv.deporte.features.profile

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import es.zenvivex.laligatvott.common.loaderimage.glide.PicassoSimpleLoader
import es.zenvivex.laligatvott.common.models.dto.subscription.configuration.SubscriptionConfigurationProvider
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.AnalyticsScreens
import la.liga.sports.tv.deporte.binding.SubscriptionRequiredFragmentBinding
import la.liga.sports.tv.deporte.core.BaseFragment

class SubscriptionFragment : BaseFragment() {

    private var binding: SubscriptionRequiredFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SubscriptionRequiredFragmentBinding.inflate(inflater, container, false)
        rootView = binding?.root
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.let {
            val subscriptionConf = SubscriptionConfigurationProvider.subscriptionConfiguration
            // The configured image value is turned into its string form and used as the URL the
            // loader fetches.
            val backgroundURL = subscriptionConf.images.profileSubscription.toString()
            PicassoSimpleLoader(it.ivSubscriptionsProfileBackground, backgroundURL).onImageReady()
            // The explanation text may carry markup, so it is rendered through Html.fromHtml
            // rather than set as plain text.
            it.tvSubscriptionFooter.text =
                Html.fromHtml(subscriptionConf.texts.subscriptionNeededExplanation.toString())
            it.tvSubscriptionsProfileTitle.text = subscriptionConf.texts.subscriptionProfileTitle.toString()
            it.tvSubscriptionsProfileSubtitle.text = subscriptionConf.texts.subscriptionProfileSubtitle.toString()
        }
    }

    override val analyticsHierarchy: AnalyticsHierarchy get() =
        HierarchyBuilder(AnalyticsScreens.ScreenName.PERFIL_SUSCRIBETE).buildDefaultHierarchy()

}
