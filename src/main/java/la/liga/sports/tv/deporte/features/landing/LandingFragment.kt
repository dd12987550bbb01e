/*
 * Shows a "subscription needed" landing screen that a leanback BrowseSupportFragment can host as
 * its main fragment. onCreateView inflates the binding, and onViewCreated fills the background
 * image, title, subtitle and HTML footer from the shared SubscriptionConfigurationProvider
 * configuration, then wires the back button. The binding exists only between onCreateView and
 * onDestroyView, which is why every access goes through a safe call.
 */
package la.liga.sports.tv.deporte.features.landing

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.BrowseSupportFragment
import es.zenvivex.laligatvott.common.loaderimage.glide.PicassoSimpleLoader
import es.zenvivex.laligatvott.common.models.dto.subscription.configuration.SubscriptionConfigurationProvider
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.interaction.ScreenName
import la.liga.sports.tv.deporte.binding.SubscriptionLandingBinding
import la.liga.sports.tv.deporte.core.BaseFragment
import java.util.HashMap

class LandingFragment : BaseFragment(), BrowseSupportFragment.MainFragmentAdapterProvider {
    private var binding: SubscriptionLandingBinding? = null
    private var cachedViews: HashMap<Any, Any>? = null

    private fun setupBackButton() {
        // Back is handed to the host activity, so this fragment adds no navigation logic of its
        // own.
        binding?.back?.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    companion object {
        fun create(): LandingFragment {
            return LandingFragment()
        }
    }

    /**
     * Built once per fragment instance and returned by getMainFragmentAdapter, which lets a
     * BrowseSupportFragment treat this fragment as its main content.
     */
    private val mainFragmentAdapter = BrowseSupportFragment
            .MainFragmentAdapter(this)

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
        return mainFragmentAdapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SubscriptionLandingBinding.inflate(inflater, container, false)
        // The inflated root is also stored in the inherited rootView field before it is returned.
        return binding?.root?.also { rootView = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding views after they are destroyed, and
        // later safe calls on it do nothing.
        binding = null
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // Initial D-pad focus goes to the back button, which is the only interactive control
            // set up here.
            back.requestFocus()
            SubscriptionConfigurationProvider.subscriptionConfiguration.apply {
                PicassoSimpleLoader(backgroundImage, images.subscriptionNeededDialog.toString()).onImageReady()
                titleLanding.text = texts.subscriptionNeededTitle.toString()
                subtitleLanding.text = texts.subscriptionNeededSubtitle.toString()
                // The explanation text is parsed as HTML, so markup in the configuration is
                // rendered rather than shown as raw tags.
                tvSubscriptionFooter.setText(Html.fromHtml(texts.subscriptionNeededExplanation.toString()))
            }
        }
        setupBackButton()
    }

    override val analyticsHierarchy: AnalyticsHierarchy
        get() = HierarchyBuilder(ScreenName.SUSCRIPCION_CONTENIDO_EXCLUSIVO).buildDefaultHierarchy()

    override fun clearViewCache() {
        cachedViews?.clear()
    }
}
