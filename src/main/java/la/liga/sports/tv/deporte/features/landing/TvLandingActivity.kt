/*
 * Hosts one landing fragment, chosen from the LandingType that newIntent puts in the launch
 * intent. A missing, null or wrongly typed extra finishes the activity at once and logs a message.
 * Back always finishes the activity instead of going through the fragment.
 */
package la.liga.sports.tv.deporte.features.landing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.cache.SubscriptionCache
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.core.BaseFragment
import timber.log.Timber
import java.io.Serializable

class TvLandingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tv_landing_activity)

        // Each check guards the next, so the !! reads below never see a null bundle.
        if (intent == null
            || intent.extras == null
            || intent.extras!!.getSerializable(LANDING_TYPE_KEY) == null
            || intent.extras!!.getSerializable(LANDING_TYPE_KEY) !is LandingType
        ) {
            finishWithError("Intent null")
            // The return ends onCreate after finish, so no fragment is added.
            return
        }

        val extrasLandingType : LandingType? = intent.extras!!.getSerializable(LANDING_TYPE_KEY) as LandingType?
        val fragment : BaseFragment? = extrasLandingType?.let {
            when (extrasLandingType) {
                LandingType.REGISTER -> LoginLandingFragment.newInstance()
                // SUBSCRIPTION depends on the subscription cache: active products give
                // LandingFragment, and no active products give SubscriptionFragment.
                LandingType.SUBSCRIPTION ->
                    if(SubscriptionCache.instance.hasActiveProducts()) {
                        LandingFragment.create()
                    } else {
                        SubscriptionFragment.newInstance()
                    }
                LandingType.GEO_FORBIDDEN -> GeoBlockedFragment.newInstance()
            }
        }

        fragment?.let {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }
    }

    override fun onBackPressed() {
        finish()
    }

    private fun finishWithError(error: String) {
        finish()
        Timber.i(error)
    }

    enum class LandingType : Serializable {
        REGISTER,
        SUBSCRIPTION,
        GEO_FORBIDDEN
    }

    companion object {

        /**
         * The same key is used to write the extra in newIntent and to read it in onCreate.
         */
        private const val LANDING_TYPE_KEY: String = "LANDING_TYPE_KEY"

        /**
         * A null landingType still produces an intent, but onCreate then finishes on it.
         */
        fun newIntent(context: Activity?, landingType: LandingType?) : Intent {
            return Intent(context, TvLandingActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putSerializable(LANDING_TYPE_KEY, landingType)
                this.putExtras(bundle)
            }
        }
    }
}
