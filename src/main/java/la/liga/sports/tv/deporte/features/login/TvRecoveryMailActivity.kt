/*
 * Lets a user ask for a password-reset email. The field is prefilled from the "email" intent extra
 * and checked against Patterns.EMAIL_ADDRESS, with error views toggled on focus loss. Clicking the
 * button sends only a valid address through PasswordRecoveryViewModel, with a progress overlay
 * shown until the callback. A response without an error body tracks an _OK event and finishes with
 * RESULT_OK. An error body or a failure shows a 4000 ms error snackbar and keeps the screen open,
 * and back finishes with RESULT_CANCELED.
 */
package la.liga.sports.tv.deporte.features.login

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import app.shared.account.recovery.PasswordRecoveryViewModel
import es.zenvivex.laligatvott.common.helpers.hideKeyboard
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.telemetry.AnalyticsScreens
import es.zenvivex.laligatvott.common.telemetry.interaction.ScreenName as HierarchyScreens
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.binding.RecoveryPasswordBinding as TvActivityRecoveryPasswordBinding
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TvRecoveryMailActivity : AppCompatActivity() {
    private lateinit var binding: TvActivityRecoveryPasswordBinding
    private lateinit var passwordRecoveryViewModel: PasswordRecoveryViewModel
    /**
     * Prefill value from the "email" extra, or an empty string when the extra is absent.
     */
    private lateinit var email: String


    /**
     * Hides both the dimmed background and the spinner; each callback calls it first, so the form
     * becomes usable again.
     */
    private fun hideProgress() {
        binding.progressBackground.visibility = View.GONE
        binding.progressBar2.visibility = View.GONE
    }

    //region Setup TV-specific mail listeners
    private fun setupListeners() {
        binding.back.setOnClickListener { setResult(Activity.RESULT_CANCELED); finish() }
        binding.loginLoginButton.setOnClickListener {
            // Clicking with an invalid address does nothing; the error state comes only from the
            // focus listener.
            if (isEmailValid(binding.loginEmailEt.text.toString())) {
                Analytics2.trackEvent(
                    AnalyticsScreens.LOGIN_RECUPERAR_PASSWORD.toString(),
                    null,
                    hierarchy = HierarchyBuilder(HierarchyScreens.LOGIN_RECUPERAR_PASSWORD).buildDefaultHierarchy()
                )
                requestPasswordRecovery(binding.loginEmailEt.text.toString())
            }
        }
        binding.loginEmailEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // This runs with the text as it was before the edit. The error views are cleared
                // only when that earlier text was a valid address, and they are never shown from
                // here.
                if (isEmailValid(s.toString())) {
                    binding.errorEmail.visibility = View.GONE
                    binding.invalidEmail.visibility = View.GONE
                    binding.loginEmailEt.background =
                        this@TvRecoveryMailActivity.getDrawable(R.drawable.tv_edittext_background_selector)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        binding.loginEmailEt.setOnFocusChangeListener { _, hasFocus ->
            val mail = binding.loginEmailEt.text.toString()
            // On losing focus, an invalid address shows both error views and the error background,
            // and a valid one restores the normal state. Gaining focus changes nothing.
            if (!hasFocus && !isEmailValid(mail)) {
                binding.errorEmail.visibility = View.VISIBLE
                binding.invalidEmail.visibility = View.VISIBLE
                binding.loginEmailEt.background =
                    this@TvRecoveryMailActivity.getDrawable(R.drawable.tv_error_mail_selector)
            }
            if (!hasFocus && isEmailValid(mail)) {
                binding.errorEmail.visibility = View.GONE
                binding.invalidEmail.visibility = View.GONE
                binding.loginEmailEt.background =
                    this@TvRecoveryMailActivity.getDrawable(R.drawable.tv_edittext_background_selector)
            }
        }
        binding.loginEmailEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                binding.loginLoginButton.requestFocus()
                this@TvRecoveryMailActivity.hideKeyboard()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }
    //endregion

    private fun isEmailValid(email: String): Boolean {
        // Empty text does not match, so a missing email extra leaves the address invalid.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    //region Password recovery request
    private fun requestPasswordRecovery(email: String) {
        showProgress()
        passwordRecoveryViewModel.requestPasswordReset(email, object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                hideProgress()
                // A failed request shows the same message as an error response: 4000 ms long, in
                // the error colour, attached to the content view.
                TvSnackbar.make(
                    this@TvRecoveryMailActivity.findViewById(android.R.id.content),
                    getString(R.string.tv_recovery_password_error),
                    4000,
                    ContextCompat.getColor(this@TvRecoveryMailActivity, R.color.feedback_error)
                )
                    .show()

            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                hideProgress()
                // Success is judged only by the absence of an error body; the body itself is never
                // read.
                if (response.errorBody() == null) {
                    Analytics2.trackEvent(
                        AnalyticsScreens.LOGIN_RECUPERAR_PASSWORD.toString() + "_OK",
                        null,
                        hierarchy = HierarchyBuilder(HierarchyScreens.LOGIN_RECUPERAR_PASSWORD).buildDefaultHierarchy()
                    )
                    // Reports success to the caller and closes; the error path keeps the activity
                    // open so the user can retry.
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    Analytics2.trackEvent(
                        AnalyticsScreens.LOGIN_RECUPERAR_PASSWORD.toString() + "_KO",
                        null,
                        hierarchy = HierarchyBuilder(HierarchyScreens.LOGIN_RECUPERAR_PASSWORD).buildDefaultHierarchy()
                    )
                    TvSnackbar.make(
                        this@TvRecoveryMailActivity.findViewById(android.R.id.content),
                        getString(R.string.tv_recovery_password_error),
                        4000,
                        ContextCompat.getColor(
                            this@TvRecoveryMailActivity,
                            R.color.feedback_error
                        )
                    )
                        .show()
                }

            }
        })
    }
    //endregion

    //region UI and layout updaters
    private fun showProgress() {
        binding.progressBackground.visibility = View.VISIBLE
        binding.progressBar2.visibility = View.VISIBLE
    }
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is created before the view model, setContentView and setupListeners, all of
        // which use it.
        binding = TvActivityRecoveryPasswordBinding.inflate(layoutInflater)

        passwordRecoveryViewModel = ViewModelProviders.of(
            this, LaLigaApplication.instance.ottViewModelFactory
        ).get(PasswordRecoveryViewModel::class.java)
        email = intent.extras?.getString("email")
            ?: ""
        setContentView(binding.root)
        setupListeners()
        // The text is set after setupListeners, so the TextWatcher sees this change; error views
        // appear only after the field later loses focus.
        binding.loginEmailEt.setText(email)
    }
}
