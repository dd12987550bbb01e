/*
 * Runs the startup sequence shared by subclass screens. onCreate builds the configuration view
 * model and observes the android_tv flag. When it is true, the application's youboraManager sets
 * up a TV session, the legal-conditions and user view models are created, the user is refreshed,
 * and initServices starts App Center, Krux and the subscription configuration before
 * onConfigurationLoaded; when it is false, a network error dialog ends the activity. Subclasses go
 * on with onUserLoaded, which leads through a token refresh listener and a subscription check to
 * onSubscriptionsLoaded, or with proceedWithoutUser, which waits for a guest user and then calls
 * onUserAuthenticated.
 */
package es.zenvivex.laligatvott.common.views.activities

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.krux.androidsdk.aggregator.KruxEventAggregator
import com.krux.androidsdk.aggregator.KruxSegments
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics

import es.zenvivex.laligatvott.common.R
import es.zenvivex.laligatvott.common.dsp.DspSettings
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.listeners.UserListener
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.models.dto.subscription.configuration.SubscriptionConfigurationProvider
import es.zenvivex.laligatvott.common.enums.AnalyticsEvent
import es.zenvivex.laligatvott.common.enums.TelemetryAction
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.telemetry.FirebaseTelemetry
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.Session
import es.zenvivex.laligatvott.common.telemetry.interaction.ScreenName
import es.zenvivex.laligatvott.common.helpers.AppPreferences
import es.zenvivex.laligatvott.common.helpers.UserActions
import es.zenvivex.laligatvott.common.helpers.getDialogWithPositiveButton
import es.zenvivex.laligatvott.common.helpers.showToast
import es.zenvivex.laligatvott.common.helpers.observeOnce
import es.zenvivex.laligatvott.common.helpers.fadeIn
import es.zenvivex.laligatvott.common.viewmodel.ConfigViewModel
import es.zenvivex.laligatvott.common.viewmodel.LegalConditionsViewModel
import es.zenvivex.laligatvott.common.viewmodel.SubscriptionViewModel
import es.zenvivex.laligatvott.common.viewmodel.UserViewModel

import timber.log.Timber

/**
 * Base Activity for OTT
 */
abstract class BaseOttActivity : AppCompatActivity() {
    /**
     * Created in the android_tv observer's true branch; refreshUserData, onUserLoaded and
     * observeGuestUser throw if called before that.
     */
    protected lateinit var userViewModel: UserViewModel
    protected lateinit var configurationViewModel: ConfigViewModel
    protected lateinit var suscriptionsViewModel: SubscriptionViewModel
    /**
     * Set by observeGuestUser to userViewModel.userState so its observer can remove itself.
     */
    protected lateinit var observerGuestLiveData: LiveData<User?>
    protected lateinit var splashViewModel: LegalConditionsViewModel

    /**
     * No-op segment receiver, so Krux can be initialized without handling segment results.
     */
    private class KruxEmptySegments : KruxSegments {
        override fun getSegments(pageName: String?) {}
    }

    protected abstract fun onUserAuthenticated()

    /**
     * Runs on each onUserLoaded call. It sets the analytics user and sends the splash screen and
     * OPEN_APP every time, but sends the first-open events only while isFirstTimeOpened is true.
     */
    private fun handleSplashUser(user: User) {
        // Handle open app action
        val currentPreference = AppPreferences
        val shouldHandleFirstOpen = currentPreference.isFirstTimeOpened

        Analytics2.setUser(user)
        val splashScreenHierarchy = HierarchyBuilder(ScreenName.SPLASH)
                .buildDefaultHierarchy()
        Analytics2.trackScreen(splashScreenHierarchy)
        UserActions.sendUserAction(user, TelemetryAction.OPEN_APP.toString(), "")

        if (shouldHandleFirstOpen) {
            val action = FirebaseTelemetry.UserProperty.FIRST_OPEN.toString()
            FirebaseTelemetry.trackInteraction(action)
            Analytics2.logUserEvent(AnalyticsEvent.APP_FIRST_OPEN.toString(), user)
            // Cleared after sending, so later calls skip the first-open events.
            currentPreference.isFirstTimeOpened = false
        }
    }

    /**
     * When the activity is not finishing, a dialog whose button finishes it is shown; when it is
     * already finishing, a toast takes the dialog's place before finish.
     */
    private fun showNetworkError() {
        if (!isFinishing) {
            runOnUiThread {
                getDialogWithPositiveButton(
                        this@BaseOttActivity.getString(R.string.error_network),
                        DialogInterface.OnClickListener { _, _ ->
                            finish()
                        })
            }
        } else {
            showToast(getString(R.string.error_network))
            finish()
        }
    }

    private fun initKrux() {
        val segments = KruxEmptySegments()
        KruxEventAggregator.initialize(this, DspSettings.kruxId, segments, true)
    }

    private fun initConfigViewModel() {
        configurationViewModel = ViewModelProviders.of(this,
                LaLigaApplication.instance.ottViewModelFactory).get(ConfigViewModel::class.java)
    }

    /**
     * Uses observe rather than observeOnce, so each new flag value while the activity is active
     * re-runs the branch; ViewModelProviders returns the same view models again, but refreshUser
     * and initServices run once more.
     */
    private fun observeTvConfig() {
        configurationViewModel
                .getSerializeFlag("android_tv")
                .observe(this, Observer { isEnable ->
                    if (isEnable) {
                        val application = application as LaLigaApplication
                        application.youboraManager.setupTvSession()

                        splashViewModel = ViewModelProviders.of(this@BaseOttActivity,
                                LaLigaApplication.instance.ottViewModelFactory)
                                .get(LegalConditionsViewModel::class.java)

                        userViewModel = ViewModelProviders.of(this@BaseOttActivity,
                                LaLigaApplication.instance.ottViewModelFactory).get(UserViewModel::class.java)
                        userViewModel.refreshUser()
                        initServices()
                    } else {
                        showNetworkError()
                    }
                })
    }

    protected abstract fun onConfigurationLoaded()

    /**
     * App Center and Krux start on every call; observeOnce stores the first subscription
     * configuration value and calls onConfigurationLoaded once per call.
     */
    private fun initServices() {
        AppCenter.start(application, DspSettings.appCenterKey,
                Analytics::class.java)
        initKrux()
        observeOnce(configurationViewModel.getSubscriptionConfig(), this) {
            SubscriptionConfigurationProvider.subscriptionConfiguration = it
            onConfigurationLoaded()
        }
    }

    protected fun startTelemetry() {
        val currentSession = Session(applicationContext)
        currentSession.restart()
    }

    /**
     * Show an error dialog for a generic error with a retry button
     */
    protected fun showErrorDialog() {
        // Skipped while finishing; the button dismisses the dialog before control passes to
        // onRetry.
        if (!isFinishing) {
            getDialogWithPositiveButton(
                    getString(R.string.errorGeneric),
                    DialogInterface.OnClickListener { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        onRetry()
                    }
            )
        }
    }

    /**
     * Depends on userViewModel having been set by the android_tv observer.
     */
    protected fun refreshUserData() {
        userViewModel.observeStoredUser()
    }

    /**
     * initConfigViewModel must run first, since observeTvConfig reads configurationViewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initConfigViewModel()
        observeTvConfig()
    }

    /**
     * Saves the user and logs the splash events, then registers a token refresh listener. Whenever
     * the listener reports a user, the subscription state is observed once and
     * onSubscriptionsLoaded follows. An exception while registering is logged and shows the retry
     * dialog.
     */
    protected open fun onUserLoaded(user: User) {
        userViewModel.saveUser(user)
        handleSplashUser(user)
        try {
            userViewModel.registerTokenRefreshListener(object : UserListener {
                override fun onUserLoaded(user: User?) {
                    suscriptionsViewModel = ViewModelProviders.of(
                            this@BaseOttActivity,
                            LaLigaApplication.instance.ottViewModelFactory)
                            .get(SubscriptionViewModel::class.java)

                    observeOnce(suscriptionsViewModel.isSubscribed(),
                            this@BaseOttActivity) {
                        onSubscriptionsLoaded()
                    }
                }
            })
        } catch (exception: Exception) {
            Timber.e(exception)
            showErrorDialog()
        }
    }

    protected abstract fun onSubscriptionsLoaded()

    /**
     * Method executed after the retry button is pressed in case of a generic network error
     */
    protected abstract fun onRetry()

    /**
     * Posts fadeIn on the view to run after 3000 ms through a Handler on the calling thread's
     * Looper.
     */
    protected fun hideViewDelayed(brandsView: View) {
        val handler = Handler()
        handler.postDelayed({ brandsView.fadeIn() }, 3000)
    }

    /** First run: no stored user, so a guest is signed in. */
    protected fun proceedWithoutUser() = observeGuestUser()

    /**
     * Null user values are ignored. The first non-null one removes every observer this activity
     * holds on userState and calls onUserAuthenticated, so it fires once per call.
     */
    protected fun observeGuestUser() {
        observerGuestLiveData = userViewModel.userState
        observerGuestLiveData.observe(this, Observer { user ->
            if (user != null) {
                observerGuestLiveData.removeObservers(this@BaseOttActivity)
                onUserAuthenticated()
            }
        })
    }
}
