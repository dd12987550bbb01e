/*
 * Shows the sign-in screen as a page inside a leanback BrowseSupportFragment, which reaches it
 * through the adapter that getMainFragmentAdapter returns. After the view is inflated,
 * onViewCreated fills the instruction text and the conditions list, then wires the login button.
 * The button logs an analytics event and then opens TvEmailLoginActivity. The conditions adapter
 * reports back through showDialog, which opens a web page dialog. The view binding exists only
 * between onCreateView and onDestroyView, so every UI access goes through binding?.
 */
package la.liga.sports.tv.deporte.features.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.BrowseSupportFragment
import es.zenvivex.laligatvott.common.helpers.fromHtml
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatvott.common.telemetry.HierarchyBuilder
import es.zenvivex.laligatvott.common.telemetry.interaction.InteractionEvent as AnalyticsEvents
import es.zenvivex.laligatvott.common.telemetry.AnalyticsScreens
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.adapters.ConditionsAdapter
import la.liga.sports.tv.deporte.binding.LoginBinding
import la.liga.sports.tv.deporte.core.BaseFragment
import la.liga.sports.tv.deporte.dialogs.WebPageDialogs
import la.liga.sports.tv.deporte.features.login.OnCodeLogin

class ProfileLoginFragment : BaseFragment(), BrowseSupportFragment.MainFragmentAdapterProvider,
    ConditionsAdapter.ConditionsAdapterListener, OnCodeLogin {
    private var binding: LoginBinding? = null
    private lateinit var conditionsAdapterTV: ConditionsAdapter
    /**
     * Created once with the fragment, so every call to getMainFragmentAdapter gives the browse
     * host this same instance.
     */
    private val mainFragmentAdapter = BrowseSupportFragment.MainFragmentAdapter(this)

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
        return mainFragmentAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = LoginBinding.inflate(inflater, container, false)
        // If the binding has no root, onCreateView returns null and no view is created; otherwise
        // the root is stored in rootView before it is returned.
        rootView = binding?.root ?: return null

        // The root takes focus as soon as it is inflated, before the view is attached.
        binding!!.root.requestFocus()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once this is cleared, every later binding?. call does nothing instead of touching views
        // that no longer exist.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLoginContent()
        setupLoginButton()
    }


    private fun setupLoginContent() {
        binding?.apply {
            tvInfoApps.text = requireContext().getString(R.string.app_login_instructions).fromHtml()
            // This lateinit field is assigned again each time the view is created; passing this
            // fragment as listener sends the adapter's callbacks to showDialog.
            conditionsAdapterTV = ConditionsAdapter(listener = this@ProfileLoginFragment)
            rwCondiciones.adapter = conditionsAdapterTV
        }
    }

    private fun setupLoginButton() {
        binding?.loginLoginButton?.setOnClickListener {
            // The event is logged before the activity starts, using the same screen hierarchy that
            // analyticsHierarchy returns.
            Analytics2.trackEvent(AnalyticsEvents.LOGIN_MAIL.toString(), null, HierarchyBuilder(AnalyticsScreens.PERFIL_LOGIN_CODE).buildDefaultHierarchy())
            startActivity(Intent(activity, TvEmailLoginActivity::class.java))
        }
    }

    override fun showDialog(type: String, title: String) {
        // While the fragment is detached, context is null and no dialog is shown.
        context?.let { WebPageDialogs.showWebPage(type, title, it) }
    }

    override fun onLoginStateChanged() {
       //No-op
    }

    // The profile menu rebuilds itself from the stored user once the login is saved.
    override fun onLoginSuccess() {}

    /**
     * A new hierarchy is built on every read of this property.
     */
    override val analyticsHierarchy: AnalyticsHierarchy get() {
        return HierarchyBuilder(AnalyticsScreens.PERFIL_LOGIN_CODE).buildDefaultHierarchy()
    }

}
