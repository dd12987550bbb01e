/*
 * Landing for exclusive content. TvLandingActivity shows it for the SUBSCRIPTION type when no
 * products are active. Its only control is a back arrow, which gets focus as soon as the view
 * exists and, when pressed, calls the host's onBackPressed; in TvLandingActivity that finishes the
 * activity. The binding is held only from onCreateView to onDestroyView.
 */
package la.liga.sports.tv.deporte.features.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.BrowseSupportFragment.MainFragmentAdapter
import androidx.leanback.app.BrowseSupportFragment.MainFragmentAdapterProvider
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.AnalyticsScreens
import la.liga.sports.tv.deporte.core.BaseFragment
import la.liga.sports.tv.deporte.binding.ContentSoonLandingBinding

class SubscriptionFragment : BaseFragment(), MainFragmentAdapterProvider {
    private var binding: ContentSoonLandingBinding? = null
    private val mMainFragmentAdapter = MainFragmentAdapter(this)

    //region LIFECYCLE

    override fun getMainFragmentAdapter(): MainFragmentAdapter<*> = mMainFragmentAdapter
    /**
     * Built again on each read and reported under
     * AnalyticsScreens.SUSCRIPCION_CONTENIDO_EXCLUSIVO.
     */
    override val analyticsHierarchy: AnalyticsHierarchy
        get() = HierarchyBuilder(AnalyticsScreens.SUSCRIPCION_CONTENIDO_EXCLUSIVO).buildDefaultHierarchy()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ContentSoonLandingBinding.inflate(inflater, container, false)
        rootView = binding?.root
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Focus goes to the back arrow so the remote can press it without moving focus first.
        binding?.back?.requestFocus()
        bindClickListeners()
        // Reports the screen from onViewCreated; BaseFragment also reports it in
        // onActivityCreated.
        Analytics2.trackScreen(analyticsHierarchy)
    }
    //endregion

    private fun bindClickListeners() {
        binding?.back?.setOnClickListener { activity?.onBackPressed() }
    }

    companion object {
        fun newInstance() = SubscriptionFragment()
    }
}
