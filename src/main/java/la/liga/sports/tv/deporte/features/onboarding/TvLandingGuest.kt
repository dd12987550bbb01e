/*
 * Guest landing screen that picks a background image by whether the cache holds active products,
 * shows HTML-formatted title and info texts, and offers browsing, PIN login and email login. On
 * creation a guest in their first session is sent to the consent screen. Each launched screen
 * comes back through onActivityResult, which matches its request code. A successful login opens
 * the main screen, passing on any deep link Uri from the launching intent, and clears the task's
 * activities.
 */
package la.liga.sports.tv.deporte.features.onboarding

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import app.cache.SubscriptionCache
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.loaderimage.glide.PicassoSimpleLoader
import es.zenvivex.laligatvott.common.models.dto.subscription.configuration.SubscriptionConfigurationProvider
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.viewmodel.SubscriptionViewModel
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.binding.OnboardingBinding
import la.liga.sports.tv.deporte.features.login.TvLoginCodeActivity
import la.liga.sports.tv.deporte.features.main.ConsentStorage
import la.liga.sports.tv.deporte.features.main.TvConsentsActivity
import la.liga.sports.tv.deporte.features.main.TvMainActivity
import la.liga.sports.tv.deporte.features.profile.TvEmailLoginActivity

class TvLandingGuest : AppCompatActivity() {
    private lateinit var binding: OnboardingBinding
    private lateinit var suscriptionsViewModel: SubscriptionViewModel
    private val deepLinkKey = "deepLink"
    /**
     * These three codes must stay distinct, because onActivityResult decides what to do by
     * comparing against them.
     */
    private val consentsRequestCode = 1
    private val loginRequestCode = 2
    private val emailLoginRequestCode = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnboardingBinding.inflate(layoutInflater).also { setContentView(it.root) }
        bindContent()
        setupClickListeners()
        // The PIN button gets focus by default; checkConsents right after may move it to the title
        // if the consent screen is launched.
        binding.btnLoginPin.requestFocus()
        checkConsents()
    }

    // Guests are asked for their consents on their first session
    private fun checkConsents() {
        // Each !! below requires a non-null database, DAO, user and first-session flag; registered
        // users skip the consent check entirely.
        val consentStorage = ConsentStorage(this)
        val db = AppDatabase.getInstance(this)!!
        val userDao = db.userDao!!
        val user = userDao.getUser()!!
        if (user.isGuest) {
            if (consentStorage.getFirstSession()!!)
                requestConsents()
        }
    }

    private fun bindContent() = binding.apply {
        // Subscribers see the landingPlus image and everyone else sees landingFree, both read from
        // the shared subscription configuration.
        val landingImageUrl = if (SubscriptionCache.hasActiveProducts()) {
            SubscriptionConfigurationProvider.subscriptionConfiguration.images.landingPlus.toString()
        } else {
            SubscriptionConfigurationProvider.subscriptionConfiguration.images.landingFree.toString()
        }

        PicassoSimpleLoader(
                imageView = backgroundImage,
                url = landingImageUrl).onImageReady()

        // Html.fromHtml turns the markup inside the string resources into styled text.
        titleLanding.text = Html.fromHtml(getString(R.string.tv_landing_title))
        tvCreateAccountInfo.text = Html.fromHtml(getString(R.string.tv_landing_register_info))
    }

    fun setupClickListeners() = with(binding) {
        // Browsing goes straight to the main screen, while both login buttons wait for a result
        // using their own request code.
        btnExplore.setOnClickListener { goToMain() }
        btnLoginPin.setOnClickListener { Intent(this@TvLandingGuest, TvLoginCodeActivity::class.java).run { startActivityForResult(this, loginRequestCode) } }
        btnLoginMail.setOnClickListener { startActivityForResult(Intent(this@TvLandingGuest, TvEmailLoginActivity::class.java), emailLoginRequestCode) }
    }

    private fun goToMain() {
        val intent = Intent(this, TvMainActivity::class.java)
        // The deep link is forwarded only when the extra exists and holds a non-null Uri, so the
        // main screen gets no extra otherwise.
        if (this.intent.hasExtra(deepLinkKey) && (this.intent.getParcelableExtra<Uri>(deepLinkKey) != null)) {
            val deepLink = this.intent.getParcelableExtra<Uri>(deepLinkKey)
            intent.putExtra(deepLinkKey, deepLink)
        }
        startActivity(intent)
        // finishAffinity closes this activity and the ones below it in the task, so back from the
        // main screen does not return here.
        finishAffinity()
    }

    private fun initSuscriptionsViewModel() {
        val ottViewModelFactory = LaLigaApplication.getInstance().ottViewModelFactory
        suscriptionsViewModel = ViewModelProviders.of(this, ottViewModelFactory).get(SubscriptionViewModel::class.java).also {
            it.isFreeTrial
        }
    }

    private fun requestConsents() {
        // The title becomes focusable just while the consent screen is open; onActivityResult
        // undoes this.
        binding.titleLanding.apply {
            isFocusable = true
            requestFocus()
        }
        startActivityForResult(Intent(this, TvConsentsActivity::class.java), consentsRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The consent result code is ignored: any return restores focus to the PIN button.
        if (requestCode == consentsRequestCode) {
            binding.titleLanding.isFocusable = false
            binding.btnLoginPin.requestFocus()
        } else {
            // Only RESULT_OK logins continue; a cancelled login leaves the guest on this screen.
            if (requestCode == loginRequestCode && resultCode == Activity.RESULT_OK) {
                initSuscriptionsViewModel()
                goToMain()
            } else if (requestCode == emailLoginRequestCode && resultCode == Activity.RESULT_OK) {
                initSuscriptionsViewModel()
                goToMain()
            }
        }
    }
}
