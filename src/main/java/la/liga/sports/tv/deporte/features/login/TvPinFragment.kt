/*
 * Shows a login code emitted by the view model and asks the view model for login info tied to that
 * code. When the info arrives, the flow goes in order: reset the pending login, fetch a
 * social-network token, exchange the auth through SubscriptionClient, save the resulting auth
 * info, and after 300 ms fetch the user. A User result updates settings and notifies the host
 * through OnCodeLogin. onPause resets the pending login, and onResume requests the info again if a
 * code is already on screen.
 */
package la.liga.sports.tv.deporte.features.login

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import es.zenvivex.laligatvott.common.helpers.AuthToken
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.models.dspmodels.AuthInfo
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.models.entities.InfoLoginTv
import es.zenvivex.laligatvott.common.result.ApiResult
import es.zenvivex.laligatvott.common.telemetry.AnalyticsScreens
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.viewmodel.TvLoginViewModel as LoginTvViewModel
import es.zenvivex.laligatvott.common.viewmodel.UserViewModel
import app.subscription.SubscriptionClient
import la.liga.sports.tv.deporte.binding.PinBinding

class TvPinFragment : Fragment() {

    /**
     * Set in onCreateView; every use goes through a safe call, so code that runs without a binding
     * does nothing.
     */
    private var binding: PinBinding? = null

    private lateinit var loginTvViewModel: LoginTvViewModel
    /**
     * Set in onViewCreated from the activity or the parent fragment when either implements
     * OnCodeLogin. If it stays null, a successful login is not reported to anyone.
     */
    private var onCodeLogin: OnCodeLogin? = null
    /**
     * Keeps the current login-info LiveData so its observers can be removed before a new request
     * replaces it. Without this, each onResume request would add another observer.
     */
    private var loginInfoData: LiveData<*>? = null
    private val userViewModel: UserViewModel by lazy {
        ViewModelProviders.of(this, LaLigaApplication.instance.ottViewModelFactory)
            .get(UserViewModel::class.java)
    }

    //region PINCode
    private fun showLoginCode(code: String) {
        binding?.run {
            loginCode.text = code
            // Each newly shown code starts a fresh login-info request.
            requestLoginInfo()
        }
    }

    private fun stopPolling() {
        loginTvViewModel.resetTvLogin()
    }

    private fun onAuthInfoReceived(authInfo: AuthInfo) {
        loginTvViewModel.saveAuthInfo(authInfo)
        // The user fetch is posted with a 300 ms delay and skipped if the view is gone, because
        // viewLifecycleOwner cannot be read without a view.
        Handler().postDelayed({
            if (view == null) return@postDelayed
            // ViewModelProviders returns the instance already scoped to this fragment, so this
            // yields the same view model that onCreate obtained.
            loginTvViewModel = ViewModelProviders.of(
                this@TvPinFragment,
                LaLigaApplication.instance.ottViewModelFactory
            )
                .get(LoginTvViewModel::class.java)
            loginTvViewModel.fetchUser(authInfo.accessToken)
                .observe(viewLifecycleOwner, Observer { userWrappedResponse: ApiResult<User> ->
                    onUserResponse(userWrappedResponse)
                })
        }, 300)
    }

    private fun observeLoginCode() {
        loginTvViewModel.getLoginCode().observe(
            viewLifecycleOwner,
            Observer { code: String? -> code?.also { showLoginCode(it) } })
    }

    private fun requestLoginInfo() {
        binding?.run {
            // The request uses the code currently displayed in loginCode.
            val data = loginTvViewModel.getTvLoginInfo(loginCode.text.toString())
            loginInfoData?.removeObservers(viewLifecycleOwner)
            loginInfoData = data
            data
                .observe(viewLifecycleOwner, Observer { info: InfoLoginTv ->
                    Analytics2.trackEvent(AnalyticsScreens.LOGIN_CODE.toString())
                    // Login info has arrived, so the pending TV login is reset before the token
                    // exchange starts.
                    stopPolling()
                    val onLoginFinished = fun(info: AuthInfo) {
                        onAuthInfoReceived(info)
                    }

                    // info.auth is asserted non-null here and in the next call; a null auth
                    // throws.
                    AuthToken(info.auth!!.accessToken).fetchSocialNetwork()
                    SubscriptionClient(
                        LaLigaApplication.instance.ottViewModelFactory.getSubscriptionApi()
                    ).fetchCToken(info.auth!!, onLoginFinished)

                })
        }
    }

    private fun onUserResponse(userWrappedResponse: ApiResult<User>) {
        // Only a response whose data is a User counts as success; any other result leaves the
        // screen unchanged.
        if (userWrappedResponse.data is User) {
            userViewModel.updateSettingsFromDSP(userWrappedResponse.data)
            onCodeLogin?.onLoginSuccess()
        }
    }
    //endregion

    //region Fragment overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set here, before onViewCreated calls observeLoginCode and before onPause calls
        // stopPolling, since both read this lateinit field.
        loginTvViewModel = ViewModelProviders.of(
            this@TvPinFragment,
            LaLigaApplication.instance.ottViewModelFactory
        )
            .get(LoginTvViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PinBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onPause() {
        super.onPause()
        stopPolling()
    }

    override fun onResume() {
        super.onResume()
        binding?.apply {
            // An empty code means none has been shown yet, so nothing is requested; otherwise the
            // request reset in onPause is made again.
            if (loginCode.text.toString().isNotEmpty()) requestLoginInfo()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity is OnCodeLogin) onCodeLogin = activity as OnCodeLogin
        // This check runs after the activity check, so a parent fragment replaces the activity
        // when both implement OnCodeLogin.
        if (parentFragment is OnCodeLogin) onCodeLogin = parentFragment as OnCodeLogin
        observeLoginCode()
    }
    //endregion
}
