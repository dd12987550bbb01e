/*
 * Shows the geo-blocked notice, with its title and subtitle taken from the subscription
 * configuration texts. The binding lives only from onCreateView to onDestroyView, and every use of
 * it is null-safe. The back arrow takes focus first so the remote can act on it at once. Both it
 * and the accept button pass control to the host activity's back handling. The MainFragmentAdapter
 * lets the fragment sit inside a leanback browse screen.
 */
package la.liga.sports.tv.deporte.features.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.BrowseSupportFragment.MainFragmentAdapter
import androidx.leanback.app.BrowseSupportFragment.MainFragmentAdapterProvider
import es.zenvivex.laligatvott.common.models.dto.subscription.configuration.SubscriptionConfigurationProvider
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.AnalyticsScreens
import la.liga.sports.tv.deporte.core.BaseFragment
import la.liga.sports.tv.deporte.binding.GeoForbiddenLandingBinding

class GeoBlockedFragment : BaseFragment(), MainFragmentAdapterProvider {
    private var binding: GeoForbiddenLandingBinding? = null
    /**
     * Created once per fragment and returned on every getMainFragmentAdapter call.
     */
    private val mMainFragmentAdapter = MainFragmentAdapter(this)

    //region LIFECYCLE

    override fun getMainFragmentAdapter(): MainFragmentAdapter<*> = mMainFragmentAdapter
    /**
     * A new hierarchy is built on every read and reported under
     * AnalyticsScreens.SUSCRIPCION_PORTADA.
     */
    override val analyticsHierarchy: AnalyticsHierarchy
        get() = HierarchyBuilder(AnalyticsScreens.SUSCRIPCION_PORTADA).buildDefaultHierarchy()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GeoForbiddenLandingBinding.inflate(inflater, container, false)
        rootView = binding?.root
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.backButton?.requestFocus()
        binding?.apply {
            geoblockedTitle.text = SubscriptionConfigurationProvider
                .subscriptionConfiguration
                .texts
                .geobloquedTitle
                .toString()

            geoblockedSubtitle.text =  SubscriptionConfigurationProvider
                .subscriptionConfiguration
                .texts
                .geobloquedsubtitle
                .toString()
        }
        bindClickListeners()
    }
    //endregion

    //region CLICK
    private fun bindClickListeners() {
        binding?.apply {
            // In TvLandingActivity, back finishes the activity, so either button closes this
            // landing.
            backButton.setOnClickListener { activity?.onBackPressed() }
            btnAccept.setOnClickListener { activity?.onBackPressed() }
        }
    }
    //endregion

    companion object {
        fun newInstance() = GeoBlockedFragment()
    }
}
