/*
 * A base for fragments that host child fragments in a container and wire up a back button. Once
 * the activity is created, it attaches a click listener to the back view inside rootView. Clicks
 * go to the activity's onBackPressed, and back presses go to FragmentBackPressHandler.
 * replaceFragment swaps the child in containerId, using fades and adding a back-stack entry.
 */
package es.zenvivex.laligatvott.common.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import es.zenvivex.laligatvott.common.ViewIds
import es.zenvivex.laligatvott.common.enums.AccessLevel
import es.zenvivex.laligatvott.common.listeners.fragment.FragmentBackPressHandler
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy

abstract class BaseNavigationFragment : BaseFragment() {

    /**
     * Subclasses must assign this before onActivityCreated, or setupBackButton throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var rootView: View

    private var cachedViews: HashMap<Any, Any>? = null
    private var containerId: Int = 0
    override val analyticsHierarchy = AnalyticsHierarchy()

    init {
        // Evaluated for its side effect only; the value is not stored.
        AccessLevel.PUBLIC
    }

    private fun setupBackButton() {
        rootView.findViewById<View>(ViewIds.back_btn)?.setOnClickListener { onBackClicked() }
    }

    override fun handleBackPress(): Boolean =
        FragmentBackPressHandler(this).handleBackPress()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupBackButton()
    }

    protected open fun onBackClicked() {
        activity?.onBackPressed()
    }

    fun replaceFragment(newFragment: Fragment?, tag: String? = null) {
        // When containerId is 0 there is no container and the call does nothing; otherwise a null
        // newFragment throws at the !!.
        if (containerId != 0) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                    android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out
            )
            transaction.addToBackStack(null)
            if (tag == null) {
                transaction.replace(containerId, newFragment!!).commit()
            } else {
                transaction.replace(containerId, newFragment!!, tag).commit()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Because this overrides the base method, BaseFragment.onDestroyView also lands here, so it
     * clears cachedViews rather than the base cache.
     */
    override fun clearViewCache() {
        cachedViews?.clear()
    }
}
