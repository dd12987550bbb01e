/*
 * Login landing that lets the user choose PIN-code login or email login, each started as a
 * separate activity for a result. When either login activity returns RESULT_OK, this fragment sets
 * RESULT_OK on its host and finishes it, so the host's caller learns the login succeeded. Any
 * other result leaves the landing open. The back arrow finishes the host without setting a result.
 * The background image depends on whether the subscription cache holds active products.
 */
package la.liga.sports.tv.deporte.features.landing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.BrowseSupportFragment.MainFragmentAdapter
import androidx.leanback.app.BrowseSupportFragment.MainFragmentAdapterProvider
import app.cache.SubscriptionCache
import es.zenvivex.laligatvott.common.loaderimage.glide.PicassoSimpleLoader
import es.zenvivex.laligatvott.common.models.dto.subscription.configuration.SubscriptionConfigurationProvider
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.AnalyticsScreens
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.core.BaseFragment
import la.liga.sports.tv.deporte.binding.RegisterLandingBinding

class LoginLandingFragment : BaseFragment(), MainFragmentAdapterProvider {

    private var binding: RegisterLandingBinding? = null
    private val mMainFragmentAdapter = MainFragmentAdapter(this)
    /**
     * The request codes tell onActivityResult which login activity answered, so the two must
     * differ.
     */
    private val loginCodeRequestCode = 1
    private val emailLoginRequestCode = 2

    //region LIFECYCLE
    override val analyticsHierarchy: AnalyticsHierarchy
        get() = HierarchyBuilder(AnalyticsScreens.LOGIN_PORTADA).buildDefaultHierarchy()

    override fun getMainFragmentAdapter(): MainFragmentAdapter<*> = mMainFragmentAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RegisterLandingBinding.inflate(inflater, container, false)
        rootView = binding?.root
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
        bindClickListeners()
    }
    //endregion

    //region CLICK
    private fun bindClickListeners() {
        binding?.apply {
            // Finishing without setResult leaves the host's result at the platform default,
            // RESULT_CANCELED.
            back.setOnClickListener { finishHostActivity() }
            btnLoginPin.setOnClickListener {
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(Intent(requireContext(), la.liga.sports.tv.deporte.features.login.TvLoginCodeActivity::class.java), loginCodeRequestCode)
            }
            btnLoginMail.setOnClickListener {
                startActivityForResult(Intent(requireContext(), la.liga.sports.tv.deporte.features.profile.TvEmailLoginActivity::class.java), emailLoginRequestCode)
            }
        }
    }
    //endregion

    //region BACK
    override fun handleBackPress(): Boolean {
        // Back is always consumed here and passed to the host activity, bypassing
        // FragmentBackPressHandler.
        activity?.onBackPressed()
        return true
    }
    //endregion

    private fun finishHostActivity() {
        activity?.finish()
    }

    private fun bindContent() {
        binding?.apply {
            // With active products the registerNeededSubscriptions image is used; otherwise the
            // registerNeededFree image is used.
            val backgroundUrl =  if (SubscriptionCache.instance.hasActiveProducts()) {
                SubscriptionConfigurationProvider.subscriptionConfiguration.images.registerNeededSubscriptions.toString()
            } else {
                SubscriptionConfigurationProvider.subscriptionConfiguration.images.registerNeededFree.toString()
            }
            PicassoSimpleLoader(backgroundImage, backgroundUrl).onImageReady()
            // The string resource is parsed as HTML, so its markup shows as styled text.
            createAccountInfo.text = Html.fromHtml(getString(R.string.tv_landing_register_info))
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes other than the two login codes have no effect here.
        when (requestCode) {
            loginCodeRequestCode ->
                if (resultCode == Activity.RESULT_OK) { activity?.setResult(Activity.RESULT_OK); finishHostActivity() }
            emailLoginRequestCode ->
                if (resultCode == Activity.RESULT_OK) { activity?.setResult(Activity.RESULT_OK); finishHostActivity() }
        }
    }

    companion object {
        fun newInstance() = LoginLandingFragment()
    }
}
