package es.zenvivex.laligatvott.common.listeners.fragment

import androidx.fragment.app.Fragment

import es.zenvivex.laligatvott.common.listeners.BackPressListener

class FragmentBackPressHandler(
    private val fragment: Fragment?
) : BackPressListener {
    override fun handleBackPress(): Boolean {
        fragment?.let {
            val childFragmentManager = it.childFragmentManager
            // Only child back-stack entries make this consume the press; a null fragment or an
            // empty stack returns false.
            if (childFragmentManager.backStackEntryCount != 0) {
                // We get the first if the children
                val childFragment = childFragmentManager.fragments[0] as BackPressListener
                val handledByChildren = childFragment.handleBackPress()

                //if my children don't handle it i have to do it
                if (!handledByChildren) {
                    childFragmentManager.popBackStackImmediate()
                }

                // True even after popping, so the host does not also handle this press.
                return true
            }
        }

        return false
    }
}
