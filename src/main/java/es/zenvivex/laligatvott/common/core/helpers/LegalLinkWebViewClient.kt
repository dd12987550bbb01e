/*
 * A WebView client for a legal page whose HTML arrives as Base64; it handles every link tap itself
 * and reports when the page has loaded. Mail links open a send intent, the privacy and terms links
 * go to the listener, and all other links open in an external app.
 */
package es.zenvivex.laligatvott.common.core.helpers

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.util.Base64
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import timber.log.Timber

class LegalLinkWebViewClient(
    private val data: String,
    private val webViewListener: WebViewListener
) : WebViewClient() {

    /**
     * Callbacks that the hosting screen implements to react to legal-link taps and to page
     * completion.
     */
    interface WebViewListener {
        fun onTermsClicked()
        fun onPrivacyClicked()
        fun onPageLoaded()
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String
    ): Boolean {
        // Check for mail links
        if (url.startsWith("mailto:")) {
            val mailTo = MailTo.parse(url)
            val intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.to))
            // This MIME type targets email apps; if none is installed, the exception is only
            // logged.
            intent.type = "message/rfc822"
            try {
                view.context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Timber.d(e)
            }
        } else if (url.equals(
                "https://www.streaming-portal.example/help/privacy-policy-app",
                ignoreCase = true
            )
        ) {
            // The match ignores case but needs the whole URL to be equal, so a URL with a query
            // string or fragment falls through to the external-app branch.
            webViewListener.onPrivacyClicked()
        } else if (url.equals(
                "https://www.streaming-portal.example/help/terms-and-conditions-app",
                ignoreCase = true
            )
        ) {
            webViewListener.onTermsClicked()
        } else {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            try {
                view.context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Timber.d(e)
            }
        }

        // Returning true for every URL stops the WebView itself from navigating anywhere.
        return true
    }

    override fun onPageFinished(
        view: WebView,
        url: String
    ) {
        webViewListener.onPageLoaded()
    }

    fun getTransformedData(): String {
        return try {
            // Decodes with DEFAULT flags, replaces only that exact CSS declaration text, and then
            // re-encodes; on UnsupportedEncodingException the untouched data is returned.
            val dataDecoded = Base64.decode(data, 0)
            val htmlTransformed = String(dataDecoded, Charset.forName("UTF-8"))
                .replace(
                    "background-color: #393d40;",
                    "background-color: transparent;"
                )
            Base64.encodeToString(htmlTransformed.toByteArray(), 0)
        } catch (e: UnsupportedEncodingException) {
            Timber.d(e)
            data
        }
    }
}
