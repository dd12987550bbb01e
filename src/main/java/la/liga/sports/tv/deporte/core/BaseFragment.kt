/*
 * Shared fragment base for the TV screens. It reports the screen to Analytics2 once the host
 * activity is created, sends back presses through FragmentBackPressHandler, and swaps child
 * fragments into a container whose id subclasses set. Subclasses also store their inflated root
 * view in rootView.
 */
package la.liga.sports.tv.deporte.core

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import es.zenvivex.laligatvott.common.listeners.fragment.FragmentBackPressHandler
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.fragment.BaseFragment as CommonBaseFragment

abstract class BaseFragment : CommonBaseFragment() {

    protected var rootView: View? = null
    /**
     * Zero means no child container, and replaceFragment then does nothing.
     */
    @IdRes
    protected var containerId: Int = 0

    //region LIFECYCLE
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Tracking is skipped when a subclass leaves the hierarchy null.
        if (analyticsHierarchy != null) {
            Analytics2.trackScreen(analyticsHierarchy ?: AnalyticsHierarchy())
        }
    }

    override fun handleBackPress(): Boolean {
        return FragmentBackPressHandler(this).handleBackPress()
    }

    open fun replaceFragment(newFragment: Fragment) {
        if (containerId != 0) {
            childFragmentManager.beginTransaction().apply {
                setCustomAnimations(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out,
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
                // Each replacement goes on the back stack, so Back pops to the previous child and
                // plays the fade in reverse.
                addToBackStack(null)
                replace(containerId, newFragment)
                commit()
            }
        }
    }
}
