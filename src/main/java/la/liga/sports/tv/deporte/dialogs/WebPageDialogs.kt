/*
 * Shows a legal document, chosen by a type string, in a dialog with a title, a close button and a
 * WebView. showWebPage logs a screen view first, then builds the dialog, hides the WebView behind
 * a progress bar and loads the URL from UserActions.getTermsUrl. WebPageClient reveals the page
 * when loading ends and closes the dialog on any later navigation.
 */
package la.liga.sports.tv.deporte.dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.legal.LegalDocumentType
import es.zenvivex.laligatvott.common.helpers.UserActions
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.interaction.ScreenName
import la.liga.sports.tv.deporte.R
import java.util.Locale

object WebPageDialogs {

    private fun sendTelemetry(type: String){
        // The type is upper-cased and passed to valueOf, which throws IllegalArgumentException
        // when no LegalDocumentType constant has that name, before any dialog is built; for
        // example, "terms" becomes TERMS.
        when(LegalDocumentType.valueOf(type.uppercase(Locale.getDefault()))){
            LegalDocumentType.TERMS -> Analytics2.trackScreen(HierarchyBuilder(ScreenName.PERFIL_TERMINOS_Y_CONDICIONES).buildDefaultHierarchy())
            LegalDocumentType.PRIVACY -> Analytics2.trackScreen(HierarchyBuilder(ScreenName.PERFIL_POLITICA_PRIVACIDAD).buildDefaultHierarchy())
        }
    }

    private class DismissClickListener(private val dialog: Dialog): View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    private class WebPageClient(private val progressBar: ProgressBar,
                                private val webView: WebView,
                                private val dialog: Dialog): WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            progressBar.visibility = View.GONE
            webView.visibility = View.VISIBLE
            webView.requestFocus()
        }

        /**
         * Called for navigations the page starts, such as a tapped link, not for the initial
         * loadUrl. The dialog closes, and returning false still lets the WebView load the URL.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            dialog.dismiss()
            return false
        }
    }

    fun showWebPage(type: String, title: String, context: Context) {
        sendTelemetry(type)
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.tv_custom_webview)

        dialog.findViewById<TextView>(R.id.title).text = title

        val webView = dialog.findViewById<WebView>(R.id.webView)
        val settings = webView.settings
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true

        val progressBar = dialog.findViewById<ProgressBar>(R.id.progress_bar)
        // The page stays INVISIBLE, keeping its layout, until onPageFinished swaps it with the
        // progress bar and gives it focus.
        progressBar.visibility = View.VISIBLE
        webView.visibility = View.INVISIBLE
        webView.webViewClient = WebPageClient(progressBar, webView, dialog)

        dialog.findViewById<FrameLayout>(R.id.close).setOnClickListener(DismissClickListener(dialog))

        webView.loadUrl(UserActions.getTermsUrl(type))
        dialog.show()
    }

}
