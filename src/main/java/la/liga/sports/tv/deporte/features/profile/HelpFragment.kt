/*
 * Shows a static help screen: onCreateView inflates the layout, publishes its root as rootView and
 * at once renders the help string resource as HTML into the info view. The binding lives only
 * between onCreateView and onDestroyView, and the analytics hierarchy tags the screen as the
 * profile help section.
 */
package la.liga.sports.tv.deporte.features.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import es.zenvivex.laligatvott.common.helpers.fromHtml
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.AnalyticsScreens
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.binding.SupportBinding
import la.liga.sports.tv.deporte.core.BaseFragment

class HelpFragment: BaseFragment() {

    private var binding: SupportBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SupportBinding.inflate(inflater, container, false)
        rootView = binding?.root
        showSupportText()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drop the binding so no views are held once the view is gone; showSupportText does
        // nothing when the binding is null.
        binding = null
    }

    private fun showSupportText() {
        binding?.let {
            it.info.text = requireContext().resources.getString(R.string.tv_suport_text).fromHtml()
        }
    }

    override val analyticsHierarchy: AnalyticsHierarchy get() =
        HierarchyBuilder(AnalyticsScreens.ScreenName.PERFIL_AYUDA).buildDefaultHierarchy()

}
