/*
 * Drives the profile screen of a leanback browse host: a menu list on one side and a child
 * container where the chosen section's fragment is swapped in. Each onResume starts two database
 * observers if they are not already running. A change of user id rebuilds the menu after a 100 ms
 * delay and, for non-guests, acts on a pending deep link. Subscription changes rebuild the menu
 * only once a user is known and a view exists. Picking an entry sets adapter.selectedItem and
 * calls openSection, which either replaces the child fragment or runs logout. The selection
 * survives state saving, except LOGIN.
 */
package la.liga.sports.tv.deporte.features.profile

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.leanback.app.BrowseSupportFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.cache.SubscriptionCache
import es.zenvivex.laligatvott.common.helpers.buildUserAgent
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.listeners.ItemClickListener
import es.zenvivex.laligatvott.common.loaderimage.glide.GlideFadeLoader
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.deeplink.DeepLinkHandler
import es.zenvivex.laligatvott.common.deeplink.DeepLinkHolder
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.room.observer.UserObserver
import es.zenvivex.laligatvott.common.room.observer.UserSubscriptionObserver
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.AnalyticsScreens
import es.zenvivex.laligatvott.common.viewmodel.SubscriptionViewModel
import es.zenvivex.laligatvott.common.viewmodel.UserViewModel
import es.zenvivex.laligatvott.common.views.activities.SplashActivity
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.adapters.ProfileMenuAdapter
import la.liga.sports.tv.deporte.adapters.ProfileMenuAdapter.ProfileMenuItem
import la.liga.sports.tv.deporte.binding.ProfileBinding
import la.liga.sports.tv.deporte.core.BaseFragment
import la.liga.sports.tv.deporte.routing.AppRoute

class ProfileFragment : BaseFragment(), BrowseSupportFragment.MainFragmentAdapterProvider {

    private lateinit var adapter: ProfileMenuAdapter
    private var binding: ProfileBinding? = null
    private var user: User? = null
    private lateinit var userViewModel: UserViewModel
    /**
     * Section restored from saved state in onViewCreated and read by setupAdapter when the menu is
     * first built.
     */
    private var savedItemType: ProfileMenuItem? = null
    /**
     * Null means not observing; observeSubscription creates it only when null, so repeated
     * onResume calls do not stack observers.
     */
    private var subscriptionListener: UserSubscriptionObserver? = null
    private var userListener: UserObserver? = null
    /**
     * Bundle key under which the selected menu item is saved and restored.
     */
    private val currentFragmentKey = "CURRENT_FRAGMENT_KEY"
    /**
     * Created lazily and used only by logout, to refresh the subscription state once the user has
     * become a guest.
     */
    private val profileViewModel by lazy {
        ViewModelProviders.of(
            this,
            LaLigaApplication.instance.ottViewModelFactory
        ).get(SubscriptionViewModel::class.java)
    }

    /**
     * Returned through getMainFragmentAdapter so BrowseSupportFragment can host this fragment as
     * its main fragment.
     */
    private val mainFragmentAdapter: BrowseSupportFragment.MainFragmentAdapter<ProfileFragment>
    init {
       mainFragmentAdapter = BrowseSupportFragment.MainFragmentAdapter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ProfileBinding.inflate(inflater, container, false)
        userViewModel = ViewModelProviders.of(
            this,
            LaLigaApplication.instance.ottViewModelFactory
        ).get(UserViewModel::class.java)
        rootView = binding?.root
        containerId = R.id.root_channels_fragment
        return binding?.root
    }

    override fun onDestroyView() {
        // Stop both database observers before the view goes, and null them so the next onResume
        // creates fresh ones.
        subscriptionListener?.dispose()
        subscriptionListener = null
        userListener?.dispose()
        userListener = null
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        observeUser()
        observeSubscription()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The adapter exists only after setupAdapter has run for a loaded user; reading it earlier
        // would throw UninitializedPropertyAccessException.
        if (this::adapter.isInitialized) {
            outState.putSerializable(currentFragmentKey, adapter.selectedItem)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable(currentFragmentKey) != null) {
                savedItemType =
                    savedInstanceState.getSerializable(currentFragmentKey) as ProfileMenuItem
            }
        }
        setVersionText()
    }

    private fun handleDeepLink() {
        // Only acts when hosted by SplashActivity and a link is pending. A matching path opens its
        // section and then consumes the link so it is not handled twice. Any other path returns
        // and leaves the link pending.
        val context = activity as? SplashActivity ?: return
        val uri = DeepLinkHolder.instance.uri ?: return
        val appRoute: DeepLinkHandler = AppRoute(uri)
        when {
            AppRoute.RoutePath.RECOMMENDED_SPORTS.eq(appRoute.path) ->
                this.showItem(ProfileMenuItem.FAVORITE_SPORT).also {
                    appRoute.consumeDeepLink(context)
                }
            AppRoute.RoutePath.RECOMMENDED_TEAMS.eq(appRoute.path) ->
                this.showItem(ProfileMenuItem.FAVORITE_TEAM).also {
                    appRoute.consumeDeepLink(context)
                }
            AppRoute.RoutePath.HELP.eq(appRoute.path) ->
                this.showItem(ProfileMenuItem.HELP).also {
                    appRoute.consumeDeepLink(context)
                }
            AppRoute.RoutePath.SUBSCRIPTION.eq(appRoute.path) ->
                this.showItem(ProfileMenuItem.SUBSCRIPTION).also {
                    appRoute.consumeDeepLink(context)
                }
            else -> return
        }
    }

    override val analyticsHierarchy: AnalyticsHierarchy get() =
        HierarchyBuilder(AnalyticsScreens.ScreenName.PERFIL).buildDefaultHierarchy()

    private fun observeSubscription() {
        if (subscriptionListener == null) {
            subscriptionListener = UserSubscriptionObserver(
                AppDatabase.getOrCreate(requireActivity().application)!!.userSubscriptionDao()!!
            ).also {
                it.observe {
                    // The callback can arrive before any user is loaded or after the view is
                    // destroyed; setupAdapter dereferences user with !! and needs the binding.
                    if (this.view != null && user != null) {
                        setupAdapter()
                    }
                }
            }
        }
    }

    /**
     * Needs an initialized adapter; handleDeepLink only calls this after setupAdapter has run in
     * the same posted runnable.
     */
    private fun showItem(itemType: ProfileMenuItem) {
        adapter.selectedItem = itemType
        adapter.notifyDataSetChanged()
        openSection(itemType)
    }

    /**
     * Builds a new menu for the current user and opens its selected section. For example, a guest
     * gets [LOGIN, HELP]. A signed-in user gets five entries starting with EDIT_PROFILE, or six
     * starting with SUBSCRIPTION when SubscriptionCache reports isUnavailable.
     */
    private fun setupAdapter() {

        val menuList = ArrayList<ProfileMenuItem>()
        binding?.let { profileBinding ->
            if (user!!.isGuest) {
                profileBinding.guest.visibility = View.VISIBLE
                profileBinding.avatar.visibility = View.GONE
                profileBinding.name.visibility = View.INVISIBLE
                menuList.add(ProfileMenuItem.LOGIN)
                menuList.add(ProfileMenuItem.HELP)
            } else {
                profileBinding.guest.visibility = View.GONE
                profileBinding.avatar.visibility = View.VISIBLE
                GlideFadeLoader(
                    profileBinding.avatar,
                    user!!.avatarUrl ?: ""
                ).onImageReady()
                profileBinding.name.visibility = View.VISIBLE
                profileBinding.name.text = "${user!!.name} ${user!!.surname}"
                if (SubscriptionCache.instance.isUnavailable) {
                    menuList.add(ProfileMenuItem.SUBSCRIPTION)
                }
                menuList.add(ProfileMenuItem.EDIT_PROFILE)
                menuList.add(ProfileMenuItem.FAVORITE_SPORT)
                menuList.add(ProfileMenuItem.FAVORITE_TEAM)
                menuList.add(ProfileMenuItem.HELP)
                menuList.add(ProfileMenuItem.LOGOUT)
            }

            // A click position indexes the menuList captured here, so list positions must match
            // this build order.
            adapter = ProfileMenuAdapter(requireContext(), menuList, object : ItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val item: ProfileMenuItem = menuList[position]
                    showItem(item)
                }
            }).also { it ->
                it.setHasStableIds(true)
                // restore the saved section unless it was LOGIN, otherwise default to the first entry
                if (savedItemType != null && savedItemType != ProfileMenuItem.LOGIN) {
                    it.selectedItem = savedItemType
                } else {
                    // Without a usable saved section the first entry is chosen; for a guest that
                    // is LOGIN.
                    if (it.selectedItem == null) it.selectedItem = menuList[0]
                }
                // Runs on every rebuild, so each user or subscription change replaces the child
                // section and adds another back-stack entry.
                openSection(it.selectedItem)
            }
            profileBinding.profileRecyclerView.adapter = adapter
        }
    }

    private fun setVersionText() {
        // Relies on rootView, which onCreateView sets before onViewCreated calls this.
        rootView!!.findViewById<TextView>(R.id.tv_complete_version).text =
            buildUserAgent("pro", "")
    }

    /**
     * Reacts only to the first user or to one with a different idUser; updates that keep the same
     * id are ignored.
     */
    private fun observeUser() {
        if (userListener == null) {
            userListener = UserObserver(
                AppDatabase.getOrCreate(requireContext())!!.userDao()!!
            ).also {
                it.observe {
                    if (user == null || user!!.idUser != it.idUser) {
                        user = it
                        // The no-argument Handler posts to the looper of the calling thread, and
                        // the rebuild runs 100 ms later.
                        Handler().postDelayed({
                            setupAdapter()
                            // Guests get no deep-link handling, since their menu has only LOGIN
                            // and HELP.
                            if (user?.isGuest != true) {
                                handleDeepLink()
                            }
                        }, 100L)
                    }
                }
            }
        }
    }

    /**
     * Logs the logout event if still attached, then observes userData until a guest user is
     * emitted. At that point it clears the cached subscriptions, removes its own observers so this
     * runs only once, and asks the subscription view model to re-check.
     */
    fun logout() {
        activity?.also {
            Analytics2.trackEvent(
                AnalyticsScreens.InteractionEvent.LOGOUT.toString(),
                null,
                HierarchyBuilder(AnalyticsScreens.ScreenName.PERFIL).buildDefaultHierarchy()
            )
        }
        userViewModel.userData.observe(
            this@ProfileFragment,
            Observer<User> { user: User ->
                if (user.isGuest) {
                    SubscriptionCache.instance.setSubscriptions(null)
                    userViewModel.userData.removeObservers(this@ProfileFragment)
                    profileViewModel.isSubscribed()
                }
            })
    }

    /**
     * A null type does nothing. SUBSCRIPTION opens ProfileSubscriptionFragment when the cached
     * subscriptions are empty and SubscriptionFragment otherwise. LOGOUT swaps no fragment.
     */
    fun openSection(type: ProfileMenuItem?) {
        type?.let { profileMenuItem ->
            when (profileMenuItem) {
                ProfileMenuItem.LOGIN -> {
                    replaceFragment(ProfileLoginFragment())
                }
                ProfileMenuItem.EDIT_PROFILE -> {
                    replaceFragment(ProfileUserFragment())
                }
                ProfileMenuItem.FAVORITE_SPORT -> {
                    replaceFragment(SportsProfileFragment())
                }
                ProfileMenuItem.FAVORITE_TEAM -> {
                    replaceFragment(TeamsProfileFragment())
                }
                ProfileMenuItem.SUBSCRIPTION -> {
                    if (SubscriptionCache.instance.isSubscriptionsEmpty) {
                        replaceFragment(ProfileSubscriptionFragment())
                    } else {
                        replaceFragment(SubscriptionFragment())
                    }
                }

                ProfileMenuItem.HELP -> {
                    replaceFragment(HelpFragment())
                }
                ProfileMenuItem.LOGOUT -> logout()

            }
        }
    }

    override fun getMainFragmentAdapter() = mainFragmentAdapter

    /**
     * Focus moves by fixed child indices of the list: 1 for EDIT_PROFILE, 2 for FAVORITE_SPORT and
     * 0 for LOGIN. Other sections leave focus alone, and the method returns false in every case.
     */
    override fun handleBackPress(): Boolean {
        binding?.let { profileBinding ->
            // move the focus back to the menu entry of the open section
            if (!profileBinding.profileRecyclerView.hasFocus()) {
                adapter.selectedItem?.let { item ->
                    when (item) {
                        ProfileMenuItem.EDIT_PROFILE -> {
                            profileBinding.profileRecyclerView.getChildAt(1).requestFocus()
                        }
                        ProfileMenuItem.FAVORITE_SPORT -> {
                            profileBinding.profileRecyclerView.getChildAt(2).requestFocus()
                        }
                        ProfileMenuItem.LOGIN -> {
                            profileBinding.profileRecyclerView.getChildAt(0).requestFocus()
                        }
                        else -> {
                        }
                    }
                }
            }
        }

        return false
    }

    /**
     * Swaps sections inside frame_layout through the child fragment manager. Fades cover enter,
     * exit and both pop directions, and every swap becomes a back-stack entry.
     */
    override fun replaceFragment(newFragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.addToBackStack(null)
        transaction.replace(R.id.frame_layout, newFragment).commit()
    }


}

// The binding's list under the name this screen uses.
private val ProfileBinding.profileRecyclerView get() = profileList
