/*
 * Shows two untitled error dialogs built from fixed layouts, each with a single accept button
 * whose action differs.
 */
package la.liga.sports.tv.deporte.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import la.liga.sports.tv.deporte.R

object ErrorDialogs {

    private class FinishAffinityListener(private val activity: Activity): View.OnClickListener {
        override fun onClick(v: View?) {
            activity.finishAffinity()
        }
    }

    @JvmStatic
    fun showError(context: Context) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.tv_dialog_error)

        // Accept only dismisses, leaving the caller's screen as it was.
        dialog.findViewById<FrameLayout>(R.id.btn_accept).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Accept calls finishAffinity, closing this activity and those below it in the task with the
     * same affinity. Since the dialog is cancelable, back only dismisses it and leaves the app
     * running.
     */
    fun showPrivacyError(activity: Activity) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.tv_dialog_error_privacy)

        dialog.findViewById<FrameLayout>(R.id.btn_accept)
                .setOnClickListener(FinishAffinityListener(activity))

        dialog.show()
    }

}
