/*
 * Activity helpers that show a themed one-button AlertDialog, hide the soft keyboard, show a short
 * toast and report the visible screen to Analytics2. The analytics path starts at
 * sendAnalyticOfPreviousPage. When the given fragment's child back stack is empty, it tracks that
 * fragment's own hierarchy. Otherwise it hands off to sendScreenAnalyticEvent, which recursively
 * walks down through first child fragments and tracks the first one whose child back stack is
 * empty. A null hierarchy is tracked as a default AnalyticsHierarchy.
 */
package es.zenvivex.laligatvott.common.helpers

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import es.zenvivex.laligatvott.common.StringResIds
import es.zenvivex.laligatvott.common.ThemeResources
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.fragment.BaseFragment as AbstractBaseFragment

fun Activity.getDialogWithPositiveButton(message: String?, onClickListener: DialogInterface.OnClickListener) {
    val builder: AlertDialog.Builder = AlertDialog.Builder(this, ThemeResources.DIALOG)
    builder.setMessage(message).setPositiveButton(resources.getString(StringResIds.POSITIVE_BUTTON), onClickListener)
    builder.create().show()
}

fun Activity.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    //Find the currently focused view, so we can grab the correct window token from it.
    var view = currentFocus
    //If no view currently has focus, create a new one, just so we can grab a window token from it
    if (view == null) {
        view = View(this)
    }
    // The flag 0 adds no extra conditions to the hide request.
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Activity.sendAnalyticOfPreviousPage(fragment: AbstractBaseFragment?) {
    val count: Int? = fragment?.childFragmentManager?.backStackEntryCount
    // count is null whenever fragment is null, and the else branch checks fragment again, so a
    // null fragment tracks nothing at all.
    if(fragment != null && count != null && count > 0) {
        sendScreenAnalyticEvent(fragment)
    } else if(fragment != null) {
        val hierarchy = fragment.analyticsHierarchy
        Analytics2.trackScreen(hierarchy ?: AnalyticsHierarchy())
    }
}

fun Activity.sendScreenAnalyticEvent(parentFragment: AbstractBaseFragment){
    val fragmentManager: FragmentManager = parentFragment.childFragmentManager
    // Precondition: the child manager must hold at least one fragment, and the first must be an
    // AbstractBaseFragment, or this throws.
    val childFragment = fragmentManager.fragments[0] as AbstractBaseFragment
    val childFragmentManager = childFragment.childFragmentManager
    // Each call goes down one level. For example, with parent, then child A with 2 back stack
    // entries, then child B with 0, the call recurses into A and tracks B.
    if(childFragmentManager.backStackEntryCount > 0) {
        sendScreenAnalyticEvent(childFragment)
    } else {
        val hierarchy = childFragment.analyticsHierarchy
        Analytics2.trackScreen(hierarchy ?: AnalyticsHierarchy())
    }
}

fun Activity.showToast(message: String) {
    Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
}
