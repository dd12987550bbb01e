/*
 * Sets up process-wide state: it records itself as the companion's instance, initialises logging,
 * preferences, crypto and the analytics SDKs in a fixed order, and then asks the subclass for the
 * view-model factory. instance and ottViewModelFactory are lateinit, so reading either before
 * onCreate has assigned it throws.
 */
package es.zenvivex.laligatvott.common.k

import android.app.Application
import app.logging.CrashlyticsTree
import com.facebook.FacebookSdk
import com.video.tracking.lib.plugin.CastPlugin
import es.zenvivex.laligatvott.common.core.di.AppViewModelFactory
import es.zenvivex.laligatvott.common.deeplink.DeepLinkHandler
import es.zenvivex.laligatvott.common.helpers.AppPreferences
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.telemetry.AnalyticsLogger
import es.zenvivex.laligatvott.common.telemetry.FirebaseTelemetry
import es.zenvivex.laligatvott.common.telemetry.KruxTelemetry
import es.zenvivex.laligatvott.common.telemetry.account.AnalyticsTracker
import es.zenvivex.laligatvott.common.utils.security.CryptoHelper
import timber.log.Timber

/**
 * The app's Application: holds the one instance and the view-model factory, and runs the
 * initialisations nothing else calls before their first use.
 */
abstract class LaLigaApplication : Application() {

    abstract val component: DeepLinkHandler

    /**
     * The JVM getter is renamed to ottFactory because its default name, getOttViewModelFactory,
     * would clash with the explicit function below.
     */
    @get:JvmName("ottFactory")
    lateinit var ottViewModelFactory: AppViewModelFactory

    val viewModelFactory: AppViewModelFactory
        get() = ottViewModelFactory

    fun getOttViewModelFactory(): AppViewModelFactory = ottViewModelFactory

    abstract fun createViewModelFactory(): AppViewModelFactory

    /** The video-analytics session: screens, user state and played videos. */
    val youboraManager: AnalyticsTracker by lazy { AnalyticsTracker(this, CastPlugin()) }

    override fun onCreate() {
        super.onCreate()
        // instance is set before any initialiser runs, so code inside them can call getInstance.
        // The factory is built last, so createViewModelFactory runs with every helper above
        // already initialised.
        instance = this
        Timber.plant(CrashlyticsTree())
        AppPreferences.init(this)
        CryptoHelper.init(this)
        FacebookSdk.sdkInitialize(this)
        Analytics2.init(this)
        FirebaseTelemetry.init(this)
        KruxTelemetry.init(this)
        AnalyticsLogger.initialize(this)
        ottViewModelFactory = createViewModelFactory()
    }

    companion object {
        /**
         * Renamed for the same reason as ottFactory: the default getter name would clash with
         * getInstance.
         */
        @get:JvmName("application")
        lateinit var instance: LaLigaApplication

        fun getInstance(): LaLigaApplication = instance
    }
}
