/*
 * A base fragment that takes back presses through BackPressListener, exposes an overridable
 * analytics hierarchy that defaults to null, and clears its private view cache whenever its view
 * is destroyed.
 */
package es.zenvivex.laligatvott.common.fragment

import androidx.fragment.app.Fragment
import es.zenvivex.laligatvott.common.listeners.BackPressListener
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy

abstract class BaseFragment : Fragment(), BackPressListener {

    private var viewCache: HashMap<Any, Any>? = null

    open val analyticsHierarchy: AnalyticsHierarchy? = null

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

}
