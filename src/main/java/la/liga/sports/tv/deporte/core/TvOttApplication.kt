/*
 * Application class that wires deep-link routing to AppRoute and view model creation to the local
 * ViewModelFactory. On create it registers itself as a process-wide lifecycle observer and stores
 * fixed values on the shared Session instance. Each time the whole app comes to the foreground, it
 * sends an OPEN_APP user action for the stored user.
 */
package la.liga.sports.tv.deporte.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import es.zenvivex.laligatvott.common.Session
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.core.di.AppViewModelFactory
import es.zenvivex.laligatvott.common.deeplink.DeepLinkHandler
import es.zenvivex.laligatvott.common.enums.TelemetryAction
import es.zenvivex.laligatvott.common.helpers.UserActions
import es.zenvivex.laligatvott.common.room.AppDatabase
import la.liga.sports.tv.deporte.core.di.ViewModelFactory
import la.liga.sports.tv.deporte.routing.AppRoute
import timber.log.Timber

class TvOttApplication : LaLigaApplication(), DefaultLifecycleObserver {

    /**
     * A fresh AppRoute is built on every read of component.
     */
    override val component: DeepLinkHandler
        get() = AppRoute()

    override fun createViewModelFactory(): AppViewModelFactory {
        return ViewModelFactory(this)
    }

    override fun onCreate() {
        super<LaLigaApplication>.onCreate()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        MultiDex.install(this)
        val session = Session.instance
        session.setSessionState(202104280)
        session.setSessionToken("7.13.0")
    }

    override fun onResume(owner: LifecycleOwner) {
        // A missing database, DAO or user throws at the !! operators; the exception is logged and
        // no action is sent.
        try {
            Timber.d("APP FOREGROUNDED")

            UserActions.sendUserAction(
                AppDatabase.getOrCreate(applicationContext)!!.userDao()!!.getUser(),
                TelemetryAction.OPEN_APP.toString(),
                ""
            )
        } catch (ex: java.lang.Exception) {
            Timber.e(ex)
        }
    }
}
