/*
 * Starts the application's youboraManager session, then checks the app version half a second
 * later. Subclasses supply getAppVersion and onUpdateRequired, and onUpdateRequired runs only when
 * VersionChecker's isUpdateRequired returns true against DspSettings.minimalAppVersion; otherwise
 * nothing more happens here.
 */
package es.zenvivex.laligatvott.common.views.activities

import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import es.zenvivex.laligatvott.common.dsp.DspSettings
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.version.VersionChecker

abstract class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = application as LaLigaApplication
        application.youboraManager.startSession()

        val handler = Handler()
        // The 500 ms delay runs checkAndNavigate through a Handler on the main thread's Looper,
        // after onCreate has returned.
        handler.postDelayed({ checkAndNavigate() }, 500)

    }

    protected abstract fun getAppVersion(): String?

    protected abstract fun onUpdateRequired()

    /**
     * Defaults to null; subclasses may override it to expose the fragment they show.
     */
    open fun getCurrentContent(): es.zenvivex.laligatvott.common.fragment.BaseFragment? = null

    private fun checkAndNavigate() {
        val appVersion = getAppVersion()
        // getAppVersion must return non-null by then, or this throws.
        val checker = VersionChecker(appVersion!!)
        if (checker.isUpdateRequired(DspSettings.minimalAppVersion)) {
            onUpdateRequired()
        }
    }
}
