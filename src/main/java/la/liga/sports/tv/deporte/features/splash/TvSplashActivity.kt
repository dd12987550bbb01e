/*
 * Splash screen that keeps any incoming deep link and waits for the base-class hooks to supply
 * configuration, user and subscription data. It then sends the user to the guest landing screen or
 * the main screen. The user observers store the user that onSubscriptionsLoaded reads later. Both
 * navigation methods shown end with finishAffinity.
 */
package la.liga.sports.tv.deporte.features.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import es.zenvivex.laligatvott.common.helpers.observeOnce
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.views.activities.BaseOttActivity
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.features.main.TvMainActivity
import la.liga.sports.tv.deporte.features.onboarding.TvLandingGuest

class TvSplashActivity : BaseOttActivity() {

    /**
     * Set in onCreate from the launch intent and passed on as the "deepLink" extra; it stays null
     * when the intent carries no data.
     */
    private var deepLinkUri: Uri? = null
    private var user: User? = null

    private fun readDeepLink() = intent.data?.let { deepLinkUri = it }

    /**
     * Refresh and telemetry run before the expiry check, so they still happen when the error
     * dialog is shown.
     */
    private fun routeUser(user: User) {
        refreshUserData()
        startTelemetry()
        if (user.isSessionExpired()) showErrorDialog()
        else onUserLoaded(user)
    }

    override fun onUserAuthenticated() = observeUserUpdates()

    private fun observeUserNavigation() = observeOnce(userViewModel.userLiveData, this) {
        this.user = it
        // The user is stored even when null, but routing needs a non-null guest and a non-empty
        // guestId; any other case goes to proceedWithoutUser.
        if (it?.guest != null && it.guestId.isNotEmpty()) routeUser(it)
        else proceedWithoutUser()
    }

    private fun observeUserUpdates() =
        observeOnce(userViewModel.userLiveData, this) {
            // Null values are skipped, so the stored user and routing change only when a real user
            // arrives.
            if (it != null) {
                user = it
                routeUser(it)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tv_activity_splash)
        readDeepLink()

        findViewById<View>(R.id.laliga_sponsor_espana_tv)?.apply {
            hideViewDelayed(this)
        }
    }

    override fun onRetry() {
        val intent = Intent(this, TvMainActivity::class.java).apply {
            // Asks the main screen to force a fresh login instead of reusing the current session.
            putExtra("force_login", true)
        }
        startActivity(intent)
        finishAffinity()
    }

    override fun onSubscriptionsLoaded() {

        // Needs user to have been stored by one of the observers beforehand; if it is null, the !!
        // throws.
        val intent = if (user!!.isGuest)
            Intent(this, TvLandingGuest::class.java)
        else {
            // The subscriptions state is reset only on the non-guest path.
            suscriptionsViewModel.reset()
            Intent(this, TvMainActivity::class.java)
        }
        intent.putExtra("deepLink", deepLinkUri)
        startActivity(intent)
        finishAffinity()
    }

    override fun onConfigurationLoaded() = observeUserNavigation()

}
