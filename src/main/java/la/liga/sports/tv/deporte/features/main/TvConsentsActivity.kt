/*
 * A consent screen that loads the current policy through the legal-conditions view model, shows it
 * in a web view, and lets the user accept it or open the privacy or terms pages. The policy
 * arrives through a lifecycle-bound observer, and showPolicy then fills the web view and wires the
 * buttons. Until then the accept, privacy and terms buttons have no click listeners. Back closes
 * the whole task stack of this affinity rather than returning to the previous screen.
 */
package la.liga.sports.tv.deporte.features.main

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders

import app.legal.LegalDocumentType

import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.models.legalconditions.FullPolicyMetadata
import es.zenvivex.laligatvott.common.livedata.ApiError
import es.zenvivex.laligatvott.common.livedata.ResourceObserver
import es.zenvivex.laligatvott.common.viewmodel.LegalConditionsViewModel
import es.zenvivex.laligatvott.common.core.helpers.LegalLinkWebViewClient

import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.dialogs.ErrorDialogs
import la.liga.sports.tv.deporte.dialogs.WebPageDialogs

import timber.log.Timber

class TvConsentsActivity : AppCompatActivity() {

    /**
     * Readable from outside but set only here; it stays null until the first policy arrives.
     */
    var policyWebView: WebView? = null
        private set
    lateinit var legalConditionsViewModel: LegalConditionsViewModel
    private fun observePolicy() {
        // The observer is tied to this activity's lifecycle, so results arrive only while it is
        // started. A success with null metadata does nothing, which leaves the loading view shown.
        legalConditionsViewModel.getPolicyMetadata().observe(
            this,
            ResourceObserver(object :
                ResourceObserver.ResourceCallback<FullPolicyMetadata?> {
                override fun onSuccess(policyMetadata: FullPolicyMetadata?) {
                    if (policyMetadata != null) {
                        showPolicy(policyMetadata)
                    }
                }

                override fun onError(error: ApiError?) {
                    Timber.d("onSuccess: ")
                    // A failed load shows the privacy error dialog; the web view and buttons stay
                    // unset.
                    ErrorDialogs.showPrivacyError(this@TvConsentsActivity)
                }
            })
        )
    }

    /**
     * The client gets the policy file, or an empty string when the file is null. It supplies the
     * transformed page that is loaded as base64 HTML. Its page-loaded callback swaps the loading
     * view for the web view.
     */
    fun showPolicy(policyMetadata: FullPolicyMetadata) {
        policyWebView = findViewById(R.id.policy_webview)
        val webViewClient = LegalLinkWebViewClient(
            policyMetadata.file ?: "",
            object : LegalLinkWebViewClient.WebViewListener {
                override fun onTermsClicked() {}
                override fun onPrivacyClicked() {}
                override fun onPageLoaded() {
                    findViewById<View>(R.id.loading_view).visibility =
                        View.GONE
                    policyWebView?.visibility = View.VISIBLE
                }
            }
        )
        policyWebView?.setWebViewClient(webViewClient)
        // Colour 0 has zero alpha, so the layout behind the page shows through.
        policyWebView?.setBackgroundColor(0)
        policyWebView?.getSettings()?.setJavaScriptEnabled(true)
        policyWebView?.loadData(
            webViewClient.getTransformedData(), "text/html; charset=utf-8", "base64"
        )
        // Buttons are wired only after the policy is known, so accepting always records the
        // version of the policy that was shown. A later success rewires them with the newer
        // metadata.
        setupButtons(policyMetadata)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tv_activity_consents)
        initViewModel()
        // Initial focus goes to the accept button, so pressing select straight away accepts.
        findViewById<View>(R.id.btn_accept).requestFocus()
        initViewModel()
        observePolicy()
    }

    override fun onBackPressed() {
        // Leaving by back closes this activity and those below it in the same affinity, so the
        // user cannot skip consent by going back.
        finishAffinity()
    }

    private fun setupButtons(policyMetadata: FullPolicyMetadata?) {
        findViewById<LinearLayout>(R.id.btn_accept).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val storage = ConsentStorage(this@TvConsentsActivity)
                    // Either text may be null if the metadata lacks it; both are passed on as they
                    // are.
                    legalConditionsViewModel.setPolicyVersion(
                        policyMetadata?.majorText,
                        policyMetadata?.minorText
                    )
                    // Clearing the first-session flag before finishing records that consent has
                    // been given.
                    storage.setFirstSession(false)
                    finish()
                }
            }
        )
        findViewById<LinearLayout>(R.id.btn_privacy).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    WebPageDialogs.showWebPage(
                        LegalDocumentType.PRIVACY.toString(),
                        resources.getString(R.string.tv_privacidad),
                        this@TvConsentsActivity
                    )
                }
            }
        )
        findViewById<LinearLayout>(R.id.btn_terms).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    WebPageDialogs.showWebPage(
                        LegalDocumentType.TERMS.toString(),
                        resources.getString(R.string.tv_condiciones),
                        this@TvConsentsActivity
                    )
                }
            }
        )
    }

    private fun initViewModel() {
        // The provider keeps one view model per activity scope, built by the application's shared
        // factory.
        legalConditionsViewModel = ViewModelProviders.of(
            this, LaLigaApplication.getInstance().ottViewModelFactory
        ).get(LegalConditionsViewModel::class.java)
    }
}
