/*
 * Hosts the TV main screen: it passes video and container callbacks to a VideoNavigator and a
 * ContainerFragmentOpener, and turns deep links into tab changes on the TvMainFragment tagged
 * "main_browse_fragment". In onCreate it builds those helpers, copies a deep link from the
 * launching intent into the shared DeepLinkHolder, routes any pending link, starts watching the
 * stored user and may open consents. Links travel only through DeepLinkHolder: onVideoRemoved and
 * onActivityResult put a video's url there, and navigateFromDeepLink reads it back, consuming it
 * once a route is handled. The cached mainFragment is looked up again whenever it is still null.
 */
package la.liga.sports.tv.deporte.features.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.cache.SubscriptionCache
import app.heartbeat.VideoCallback as OnVideoClickedListener
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.deeplink.DeepLinkHolder
import es.zenvivex.laligatvott.common.helpers.sendAnalyticOfPreviousPage
import es.zenvivex.laligatvott.common.listeners.ContainerFragmentListener
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.livedata.ApiError
import es.zenvivex.laligatvott.common.livedata.ResourceObserver
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.room.observer.UserObserver
import es.zenvivex.laligatvott.common.viewmodel.SubscriptionViewModel as SubscriptionsViewModel
import es.zenvivex.laligatvott.common.viewmodel.UserViewModel
import es.zenvivex.laligatvott.common.viewmodel.VideosViewModel
import es.zenvivex.laligatvott.common.views.activities.SplashActivity
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.core.BaseFragment
import la.liga.sports.tv.deporte.features.update.TvUpdateActivity
import la.liga.sports.tv.deporte.dialogs.ErrorDialogs
import la.liga.sports.tv.deporte.routing.AppRoute

class TvMainActivity : SplashActivity(), OnVideoClickedListener, ContainerFragmentListener {

    /**
     * Created in onCreate, so the !! in the callbacks assumes they arrive only after onCreate has
     * run.
     */
    private var presenter: VideoNavigator? = null
    private var navigator: ContainerFragmentOpener? = null
    /**
     * Null until a lookup by tag succeeds; onBackPressed and each show method retry the lookup
     * while it is still null.
     */
    private var mainFragment: TvMainFragment? = null
    /**
     * Last user emitted by the stored-user observer, compared with each new emission to detect a
     * change of token.
     */
    private var user: User? = null

    override fun onVideoClicked(v: Video) {
    }

    override fun onVideo(v: Video) {
        presenter!!.openRegistration(v)
    }

    override fun onContainerSelected(container: Container, f: Fragment) {
        navigator!!.onContainerSelected(container, f)
    }

    override fun onVideoAdded(v: Video) {
        presenter!!.onVideoAdded(v)
    }

    /**
     * The video's url becomes the pending deep link, so whichever route that url matches, usually
     * the video route, runs through navigateFromDeepLink.
     */
    override fun onVideoRemoved(v: Video) {
        DeepLinkHolder.instance.uri = Uri.parse(v.url)
        navigateFromDeepLink()
    }

    /**
     * Finishing after starting the update screen removes this activity from the back stack, so
     * back does not return to it.
     */
    override fun onUpdateRequired() {
        startActivity(Intent(this, TvUpdateActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tv_activity_main)

        presenter = VideoNavigator(this)
        navigator = ContainerFragmentOpener()
        mainFragment = findMainFragment()

        // A force_login extra opens the profile tab; reading userData from get() creates the
        // UserViewModel in this activity's scope if it does not exist yet.
        if (intent.extras != null && intent.extras!!.getBoolean("force_login", false)) {
            ViewModelProviders.of(this, LaLigaApplication.instance.viewModelFactory)
                    .get(UserViewModel::class.java).userData
            showProfile()
        }

        // A non-null deepLink extra replaces any link already pending in the holder; with no
        // extra, a link left there earlier is still routed below.
        if (intent.hasExtra("deepLink") && intent.getParcelableExtra<Uri>("deepLink") != null) {
            DeepLinkHolder.instance.uri = intent.getParcelableExtra("deepLink")
        }

        DeepLinkHolder.instance.uri?.let {
            navigateFromDeepLink()
        }

        observeCurrentUser()

        // The stored user, if there is one, is reported to the youbora manager with the cached
        // plan state before the consent check.
        AppDatabase.getInstance(this)!!
                .userDao()!!
                .getUser()?.let {
                    (application as LaLigaApplication).youboraManager.setUserState(it, SubscriptionCache.planState)
                    showConsentsIfNeeded(it)
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any OK result that carries a video extra is handled first, so a 667 result with a video
        // routes the video instead of opening the profile.
        if (resultCode == Activity.RESULT_OK && data != null && data.getSerializableExtra("video") != null) {
            onVideoRemoved(data.getSerializableExtra("video") as Video)
        } else if ((requestCode == 666 || requestCode == 667) && resultCode == Activity.RESULT_OK) {
            showProfile()
        } else if (requestCode == 1254 && resultCode == 23) {
            ErrorDialogs.showError(this)
        }
    }

    override fun onBackPressed() {
        if (mainFragment == null) {
            mainFragment = findMainFragment()
        }

        // An unhandled back press goes to the default behaviour; otherwise the page change is reported
        mainFragment?.let {
            if (!it.handleBackPressed()) {
                super.onBackPressed()
                return
            }
        }

        // Reached when the fragment handled the back press, or when no main fragment was found;
        // the page that is now current is reported.
        sendAnalyticOfPreviousPage(getCurrentContent())
    }

    /**
     * Looks the main fragment up again instead of using the cache, and returns its current page
     * fragment, or null when no fragment carries the tag.
     */
    override fun getCurrentContent(): BaseFragment? {
        val main = findMainFragment()
        if (main != null)
            return main.getCurrentPageFragment()

        return null
    }

    private fun findMainFragment(): TvMainFragment? {
        val main = supportFragmentManager.findFragmentByTag("main_browse_fragment")

        // A fragment under the tag that is not a TvMainFragment is treated as absent.
        return if (main != null && main is TvMainFragment) {
            main
        } else
            null
    }

    /**
     * All six show methods follow one pattern: fill the cache if needed, then select a tab; with
     * no main fragment they do nothing.
     */
    fun showHome() {
        if (mainFragment == null) {
            mainFragment = findMainFragment()
        }
        mainFragment?.selectHomeTab()
    }

    fun showSearch() {
        if (mainFragment == null) {
            mainFragment = findMainFragment()
        }
        mainFragment?.selectSearchTab()
    }

    fun showChannels() {
        if (mainFragment == null) {
            mainFragment = findMainFragment()
        }
        mainFragment?.selectChannelsTab()
    }

    fun showLives() {
        if (mainFragment == null) {
            mainFragment = findMainFragment()
        }
        mainFragment?.selectLivesTab()
    }

    fun showMyChannel() {
        if (mainFragment == null) {
            mainFragment = findMainFragment()
        }
        mainFragment?.selectMyChannelTab()
    }

    fun showProfile() {
        if (mainFragment == null) {
            mainFragment = findMainFragment()
        }
        mainFragment?.selectProfileTab()
    }

    override fun getAppVersion(): String {
        return "7.13.0"
    }

    private fun observeCurrentUser() {
        UserObserver(AppDatabase
                .getInstance(this)!!
                .userDao()!!).observe {
            // A different registered user has signed in: reload the subscription data
            if (!it.isGuest && it.getCTokenOrEmpty().isNotEmpty() && user != null && this.user?.getCTokenOrEmpty() != it.getCTokenOrEmpty()) {
                ViewModelProviders.of(this, LaLigaApplication.instance.viewModelFactory)
                        .get(SubscriptionsViewModel::class.java).refresh()
            }
            this.user = it
        }
    }

    private fun showConsentsIfNeeded(user: User) {
        val storage = ConsentStorage(this)

        // getFirstSession is asserted non-null; consents open only for a guest whose first-session
        // flag is true.
        if (user.isGuest && storage.getFirstSession()!!)
            openConsents()
    }

    private fun openConsents() {
        val intent = Intent(this, TvConsentsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Dispatches on the path of the pending link. The home and channels container routes open
     * TvContainerActivity with request code 667 only when their tab is already current. Otherwise
     * they switch to that tab and leave the link unconsumed in the holder. For example, a
     * HOME_CONTAINER_ID link while search is showing only calls showHome.
     */
    protected fun navigateFromDeepLink() {
        val appRoute = AppRoute(DeepLinkHolder.instance.uri)
        val path = appRoute.path
        when {
            AppRoute.RoutePath.HOME.eq(path) -> {
                if (getCurrentContent() is HomeContainerFragment) {
                    appRoute.consumeDeepLink(this)
                } else {
                    showHome()
                }
            }
            AppRoute.RoutePath.HOME_CONTAINER_ID.eq(path) -> {
                if (getCurrentContent() is HomeContainerFragment) {
                    startActivityForResult(TvContainerActivity.createIntent(this, appRoute.getHomeContainerId()), 667)
                    appRoute.consumeDeepLink(this)
                } else {
                    showHome()
                }
            }
            AppRoute.RoutePath.SEARCH.eq(path) -> {
                showSearch()
                appRoute.consumeDeepLink(this)
            }
            AppRoute.RoutePath.SEARCH_SEARCH_TEXT.eq(path) -> {
                // The text is kept in the companion field, which is not cleared here or when the
                // link is consumed.
                searchText = appRoute.getSearchText()
                showSearch()
                appRoute.consumeDeepLink(this)
            }
            AppRoute.RoutePath.CHANNELS.eq(path) -> {
                if (getCurrentContent() is ChannelsFragment) {
                    appRoute.consumeDeepLink(this)
                } else {
                    showChannels()
                }
                appRoute.consumeDeepLink(this)
            }

            AppRoute.RoutePath.CHANNELS_CONTAINER_ID.eq(path) -> {
                if (getCurrentContent() is ChannelsFragment) {
                    startActivityForResult(TvContainerActivity.createIntent(this, appRoute.getChannelsContainerId()), 667)
                    appRoute.consumeDeepLink(this)
                } else {
                    showChannels()
                }
            }

            AppRoute.RoutePath.LIVES.eq(path) -> {
                showLives()
                appRoute.consumeDeepLink(this)
            }
            AppRoute.RoutePath.MY_CHANNEL.eq(path) -> {
                showMyChannel()
                appRoute.consumeDeepLink(this)
            }
            AppRoute.RoutePath.MY_CHANNEL_CONTAINER_ID.eq(path) -> {
                showMyChannel()
                appRoute.consumeDeepLink(this)
            }
            AppRoute.RoutePath.PROFILE.eq(path) -> {
                showProfile()
                appRoute.consumeDeepLink(this)
            }
            // These four routes only select the profile tab and do not consume the link, so it
            // stays in the holder.
            AppRoute.RoutePath.RECOMMENDED_SPORTS.eq(path) -> {
                showProfile()
            }
            AppRoute.RoutePath.RECOMMENDED_TEAMS.eq(path) -> {
                showProfile()
            }
            AppRoute.RoutePath.HELP.eq(path) -> {
                showProfile()
            }
            AppRoute.RoutePath.SUBSCRIPTION.eq(path) -> {
                showProfile()
            }
            AppRoute.RoutePath.VIDEO.eq(path) -> {
                // The video is observed with this activity as lifecycle owner. The link is
                // consumed at once, before any result arrives. Errors are ignored, and on success
                // the video is attached to the page that is current at that moment, if there is
                // one.
                ViewModelProviders.of(this, LaLigaApplication.instance.viewModelFactory).get(VideosViewModel::class.java)
                        .getVideo(appRoute.getVideoId()).observe(this, ResourceObserver(object : ResourceObserver.ResourceCallback<Video?> {
                    override fun onSuccess(result: Video?) {
                        if (getCurrentContent() != null) {
                            result!!.onFragmentReady(getCurrentContent()!!)
                        }
                    }

                    override fun onError(error: ApiError?) {}
                }))
                appRoute.consumeDeepLink(this)
            }
        }
    }

    companion object {
        /**
         * Shared by every instance of the activity and set only by the search-text route.
         */
        var searchText: String? = null
    }
}
