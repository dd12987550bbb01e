/*
 * Feeds app, session, user, video and screen data into the injected CastPlugin. startSession,
 * setUserState and trackVideo each take a value from plugin.c2(), fill it, stamp it with the
 * current Telemetry event sequence and pass it to plugin.D3. setupTvSession does the same with a
 * freshly built a(). The Session is created once in the constructor, and createOptions reads its
 * id.
 */
package es.zenvivex.laligatvott.common.telemetry.account

import android.content.Context
import android.os.Bundle
import c.b.a.a.n.a
import com.video.tracking.lib.plugin.CastPlugin
import es.zenvivex.laligatvott.common.AppInfo
import es.zenvivex.laligatvott.common.dsp.DspSettings
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.telemetry.Session
import es.zenvivex.laligatvott.common.telemetry.AnalyticsTracker as Telemetry
import timber.log.Timber

class AnalyticsTracker(context: Context, private val plugin: CastPlugin) {

    private val appName = AppInfo.appName
    private val buildNumber = AppInfo.buildNumber
    /**
     * Assigned in init before any method can run, so the read in createOptions never finds it
     * uninitialised.
     */
    private lateinit var sessionId: Session

    init {
        initSession(context)
    }

    private fun initSession(context: Context) {
        sessionId = Session(context)
    }

    // Single-element list holding the number of adverts positioned "pre"
    private fun countPreEntries() : ArrayList<Int> {
        // Matches positions such as "Pre" or "preroll" without regard to case, and a null position
        // counts as no match. With adverts at positions pre, mid and PRE, the list holds 2.
        var preCount = 0
        DspSettings.adverts.forEach{
            if (it.position?.startsWith(prefix = "pre", ignoreCase = true) == true) preCount++
        }

        return SingleIntegerList(preCount)
    }

    fun getPlugin(): CastPlugin = plugin

    fun startSession() = plugin.D3(createOptions())

    fun createOptions(): a {
        val options = plugin.c2()
        options.z1("$appName ($buildNumber)")

        val extras = Bundle()
        extras.putIntegerArrayList("pre", countPreEntries())

        options.y1(extras)

        options.B1(sessionId.sessionId)

        options.C1("${Telemetry.getEventSequence()}")

        Timber.d(options.L1().toString())
        return options
    }

    fun setUserState(user: User, subscribed: Boolean) {
        val options = plugin.c2()
        options.A1(user.guestId)
        // Every user sends guestId. Guests report Unregistered and an empty id. Signed-in users
        // report Subscribed or Registered according to the flag, along with their idUser.
        if (!user.isGuest) {
            options.J1(
                if (subscribed) {
                    UserStatus.SUBSCRIBED.type
                } else {
                    UserStatus.REGISTERED.type
                }
            )
            options.K1(user.idUser)
        } else {
            options.J1(UserStatus.UNREGISTERED.type)
            options.K1("")
        }
        options.C1("${Telemetry.getEventSequence()}")
        plugin.D3(options)
    }

    fun trackVideo(video: Video) {
        val options = plugin.c2()
        options.H1(video.name?.getPreferredString())
        // Livestreams also set D1 to 0.0 and use the 768x432 profile. Every other video uses
        // 512x288.
        if (video.isLivestream()) {
            options.D1(0.0)
            options.G1("768x432@730Kbps")
        } else {
            options.G1("512x288@1Mbps")
        }
        options.F1(video.isLivestream())
        options.E1(video.id)
        options.C1("${Telemetry.getEventSequence()}")
        plugin.D3(options)
    }

    fun setScreenName(screenHierarchy: String) {
        plugin.P1().b(screenHierarchy)
    }

    fun setupTvSession() {
        val options = a()
        options.w1(DspSettings.youboraKey)
        options.x1(DspSettings.clientId)
        options.I1(true)
        options.C1("${Telemetry.getEventSequence()}")
        plugin.D3(options)
    }

    /**
     * Builds the one-element list that countPreEntries returns. For example, SingleIntegerList(3)
     * holds [3].
     */
    private class SingleIntegerList(value: Int) : ArrayList<Int>() {
        init {
            add(value)
        }
    }

}
