/*
 * Email sign-in screen for the TV app. A LoginAdapter in a recycler view collects the credentials
 * and calls back onLoginRequested, which shows a progress overlay, asks the UserViewModel to log
 * in and observes the result. On success it updates the user settings, tracks the event, returns
 * RESULT_OK and finishes; on error it shows an error label and hides the progress overlay.
 * Password recovery runs as a separate activity started for a result, and a successful result is
 * confirmed with a snackbar. The back view and the back key both finish with RESULT_CANCELED.
 */
package la.liga.sports.tv.deporte.features.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.interaction.InteractionEvent
import es.zenvivex.laligatvott.common.telemetry.interaction.ScreenName
import es.zenvivex.laligatvott.common.livedata.ApiError
import es.zenvivex.laligatvott.common.livedata.ResourceObserver
import es.zenvivex.laligatvott.common.viewmodel.UserViewModel
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.adapters.ConditionsAdapter
import la.liga.sports.tv.deporte.adapters.LoginAdapter
import la.liga.sports.tv.deporte.binding.EmailLoginBinding
import la.liga.sports.tv.deporte.core.AnalyticsActivity
import la.liga.sports.tv.deporte.dialogs.WebPageDialogs
import la.liga.sports.tv.deporte.features.login.TvRecoveryMailActivity
import la.liga.sports.tv.deporte.features.login.TvSnackbar

class TvEmailLoginActivity : AnalyticsActivity(), View.OnClickListener, LoginAdapter.LoginActionsListener, ConditionsAdapter.ConditionsAdapterListener {

    private lateinit var binding : EmailLoginBinding
    private lateinit var adapter: LoginAdapter
    private lateinit var conditionsAdapter: ConditionsAdapter
    private lateinit var userViewModel: UserViewModel

    private fun initRecyclerViews(){
        // findViewById only works after setContentView, so this must run after the binding is set
        // as content in onCreate; the back view gets initial focus rather than the first login
        // row.
        findViewById<View>(R.id.back).requestFocus()
        adapter = LoginAdapter(this)
        adapter.setHasStableIds(true)
        binding.loginRecycler.adapter = adapter
        // The conditions list reports dialog requests through showDialog on this activity.
        conditionsAdapter = ConditionsAdapter(this)
        binding.rwCondiciones.adapter = conditionsAdapter
    }

    private fun hideLoginError() {
        binding.loginErrorTv.visibility = View.GONE
    }

    private fun hideProgress() {
        binding.apply {
            progressBackground.visibility = View.GONE
            progressBar2.visibility = View.GONE
        }
    }

    /**
     * onError calls hideProgress and then this method, so the overlay is hidden twice; both calls
     * only set visibility to GONE, so the repeat has no further effect.
     */
    private fun showLoginErrorAndHide() {
        binding.loginErrorTv.visibility = View.VISIBLE
        hideProgress()
    }

    private fun showProgress() {
        binding.apply {
            progressBackground.visibility = View.VISIBLE
            progressBar2.visibility = View.VISIBLE
        }
    }

    override fun onRecoveryRequested(email: String) {
        val intent = Intent(this, TvRecoveryMailActivity::class.java)

        intent.putExtra("email", email)
        // Request code 1 is not checked in onActivityResult, so any result of RESULT_OK from any
        // launched activity shows the recovery confirmation.
        startActivityForResult(intent,1)
    }

    override fun onLoginRequested(email: String, password: String) {
        Analytics2.trackEvent(InteractionEvent.LOGIN_MAIL.toString(), null, HierarchyBuilder(ScreenName.PERFIL_LOGIN).buildDefaultHierarchy())
        hideLoginError()
        // The previous error label is hidden before the overlay appears, so a retry never shows a
        // stale error under the spinner.
        showProgress()

        // Each login request observes whatever login returns, tied to this activity's lifecycle,
        // so two quick requests register two observers that each react to their own result.
        userViewModel.login(email, password).observe(this@TvEmailLoginActivity, ResourceObserver(object : ResourceObserver.ResourceCallback<User?> {
            override fun onError(error: ApiError?) {
                hideProgress()
                showLoginErrorAndHide()
            }

            override fun onSuccess(user: User?) {
                //Update user properties
                userViewModel.updateSettingsFromDSP(user)
                hideProgress()
                Analytics2.trackEvent(InteractionEvent.LOGIN_MAIL_OK.toString(), null, HierarchyBuilder(ScreenName.PERFIL_LOGIN).buildDefaultHierarchy())
                // No data Intent is attached; the caller learns of success only through RESULT_OK.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }))
    }

    override fun showDialog(type: String, title: String) {
        WebPageDialogs.showWebPage(type, title, this)
    }

    /**
     * Login state changes reported by the adapter are ignored on this screen.
     */
    override fun onLoginStateChanged() {}

    override val analyticsHierarchy: AnalyticsHierarchy get() {
        return HierarchyBuilder(ScreenName.PERFIL_LOGIN).buildDefaultHierarchy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // The snackbar is attached to the root content view, stays for 4000 ms and uses the
            // R.color.vod colour.
            TvSnackbar.make(
                findViewById(android.R.id.content),
                getString(R.string.tv_recovery_password_ok).toString(),
                4000,
                ContextCompat.getColor(this, R.color.vod)
            ).show()
        }
    }

    override fun onBackPressed() {
        // Leaving by the back key counts as a cancelled sign-in, just like the back view in
        // onClick.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onClick(view: View) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EmailLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The view model comes from the application's shared factory and is scoped to this
        // activity, so it lives across configuration changes of this screen.
        userViewModel = ViewModelProviders.of(this, LaLigaApplication.getInstance().ottViewModelFactory).get(UserViewModel::class.java)
        initRecyclerViews()
        placeholder()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is assigned in onCreate, so destroy can reset the overlay visibility without
        // an uninitialised-property error.
        hideProgress()
    }

    private fun placeholder() {
        // This activity handles clicks only for the back view, so every onClick call cancels and
        // closes the screen.
        findViewById<View>(R.id.back).setOnClickListener(this)
    }
}
