/*
 * Wraps FirebaseRemoteConfig in a lazily created RemoteConfigManager. Construction applies
 * settings built from cacheExpirySeconds, loads defaults from the remote_config_defaults XML, and
 * starts a fetch. loadFlags then copies five named values into flags; until it runs, flags keeps
 * FeatureFlags' own values.
 */
package app.remoteconfig

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import es.zenvivex.laligatvott.common.R

class RemoteConfigManager private constructor() {
    val flags  = FeatureFlags() // Holds values from Firebase

    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    private var cacheExpirySeconds = 3600 // 1 hour default

    init {
        val settings = FirebaseRemoteConfigSettings.Builder()
            .e(cacheExpirySeconds.toLong())
            .build()
        remoteConfig.t(settings)
        remoteConfig.u(R.xml.remote_config_defaults)
        // The fetch outcome arrives later through Task listeners, so a loadFlags call right after
        // construction may still read earlier values.
        fetchConfig()
    }

    private fun fetchConfig() {
        remoteConfig.d(cacheExpirySeconds.toLong())
            .addOnCompleteListener(object : OnCompleteListener<Void> {
                override fun onComplete(task: Task<Void>) {
                    // b is called only after a successful fetch; failures go to ErrorLogger, which
                    // prints the stack trace.
                    if (task.isSuccessful) {
                        remoteConfig.b()
                    }
                }
            })
            .addOnFailureListener(ErrorLogger)
    }

    fun loadFlags() {
        flags.exploreTabEnabled = remoteConfig.g("exploreTabEnabled")
        flags.nativeRatingEnabled = remoteConfig.g("nativeRatingEnabled")
        flags.ratingAndroidEnabled = remoteConfig.g("ratingAndroidEnabled")
        flags.subscriptionsDeployed = remoteConfig.g("subscriptionsDeployed")
        flags.videosForRating = remoteConfig.k("videosForRating").toInt()
    }

    private object ErrorLogger: OnFailureListener {
        override fun onFailure(e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private var instance: RemoteConfigManager? = null

        /**
         * The first call constructs the manager, which starts the initial fetch; later calls
         * return the same object.
         */
        fun getInstance(): RemoteConfigManager {
            if (instance == null) {
                instance = RemoteConfigManager()
            }
            return instance!!
        }
    }
}
