package es.zenvivex.laligatvott.common.telemetry

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.facebook.FacebookSdk
import com.google.gson.Gson
import com.microsoft.appcenter.AbstractAppCenterService
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.analytics.ingestion.models.EventLog
import com.microsoft.appcenter.channel.AbstractChannelListener
import com.microsoft.appcenter.channel.Channel
import com.microsoft.appcenter.ingestion.models.Log
import com.microsoft.appcenter.ingestion.models.properties.StringTypedProperty
import es.zenvivex.laligatvott.common.dsp.DspSettings
import es.zenvivex.laligatvott.common.helpers.AppPreferences
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.telemetry.interaction.ScreenName
import la.liga.sports.tv.deporte.features.main.TvExitActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import support.Backend
import support.Users
import support.waitUntil
import java.util.Collections
import java.util.Date

/** The app's telemetry: the foreground action, a screen view in every sink, and the 30-minute session. */
@RunWith(RobolectricTestRunner::class)
class TelemetryTest {

    @Test
    fun theProcessComingToTheForegroundSendsOpenApp() {
        val server = Backend.reset()
        Users.openGate()
        val owner = "guest:" + Users.signInGuest().guestId
        fun opens() = server.userActions().count { it["owner"].asString == owner && it["ActionId"].asString.endsWith("OPEN_APP") }
        assertEquals(0, opens())
        freshProcessOwner()
        // A device creates the manifest's providers as the process starts; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val screen = Robolectric.buildActivity(TvExitActivity::class.java).setup() // the first screen: the process is in the foreground
        waitUntil { opens() > 0 }
        screen.pause().stop().destroy()
    }

    /**
     * The process-wide lifecycle owner outlives each test's Application in this JVM: earlier tests' applications stay
     * registered on it and their screens in its counts. Forgets them, so only this test's application can answer.
     */
    private fun freshProcessOwner() {
        val owner = ProcessLifecycleOwner.get()
        fun field(name: String) = ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }
        field("mStartedCounter").setInt(owner, 0)
        field("mResumedCounter").setInt(owner, 0)
        field("mPauseSent").setBoolean(owner, true)
        field("mStopSent").setBoolean(owner, true)
        val registry = owner.lifecycle as LifecycleRegistry
        @Suppress("UNCHECKED_CAST")
        val observers = LifecycleRegistry::class.java.getDeclaredField("mObserverMap").apply { isAccessible = true }
            .get(registry) as Iterable<Map.Entry<LifecycleObserver, Any>>
        observers.map { it.key }.filter { it !== LaLigaApplication.instance }.forEach(registry::removeObserver)
        registry.currentState = Lifecycle.State.CREATED
    }

    @Test
    fun aScreenViewReachesFirebaseAppCenterKruxAndTheVideoAnalyticsPlugin() {
        Backend.reset()
        Users.openGate()
        AppCenter.start(LaLigaApplication.instance, DspSettings.appCenterKey, Analytics::class.java) // as the config gate does
        val appCenter = appCenterEvents()
        Analytics2.setUser(Users.loginFan()) // Firebase events are sent for registered users only
        ShadowLog.clear()

        Analytics2.trackScreen(HierarchyBuilder(ScreenName.LOGIN_MAIL).buildDefaultHierarchy())
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("openScreen ") && "screenName=Login_Mail" in it.msg })
        assertTrue(ShadowLog.getLogsForTag("KruxEventAggregator").any { it.msg.startsWith("trackPageView Login_Mail ") })
        // The app reaches its video-analytics manager through the Facebook SDK's context: the first Application the SDK met in this JVM.
        assertEquals("Login_Mail", (FacebookSdk.getApplicationContext() as LaLigaApplication).youboraManager.getPlugin().screenNames.last())
        waitUntil { appCenter.any { log -> log.name == "Mdp.Apps.Android.ScreenView" && log.typedProperties.any { it.name == "Mdp.ScreenName" && (it as StringTypedProperty).value == "Login_Mail" } } }
    }

    @Test
    fun theTelemetrySessionLastsThirtyMinutesFromTheLastEventAndThenRenews() {
        Backend.reset()
        Users.openGate()
        val guest = Users.signInGuest()
        fun storeSessionFrom(minutesAgo: Long) = AppPreferences.saveSession(
            Gson().fromJson("""{"sessionStart":${Date().time - minutesAgo * 60_000},"sessionId":"earlier"}""", Session::class.java))
        val screen = HierarchyBuilder(ScreenName.PORTADA).buildDefaultHierarchy()

        storeSessionFrom(29)
        Analytics2.trackScreen(screen)
        assertEquals("earlier", AppPreferences.getSession()!!.sessionId)

        storeSessionFrom(31)
        Analytics2.trackScreen(screen)
        val renewed = AppPreferences.getSession()!!
        assertTrue(renewed.sessionId.startsWith(guest.guestId + "_"))
        assertFalse(renewed.isExpired())
    }

    /** What App Center's channel is handed, as it prepares each log for sending. */
    private fun appCenterEvents(): List<EventLog> {
        val events = Collections.synchronizedList(mutableListOf<EventLog>())
        val field = AbstractAppCenterService::class.java.getDeclaredField("mChannel").apply { isAccessible = true }
        waitUntil { field.get(Analytics.getInstance()) != null }
        (field.get(Analytics.getInstance()) as Channel).addListener(object : AbstractChannelListener() {
            override fun onPreparingLog(log: Log, groupName: String) { if (log is EventLog) events += log }
        })
        return events
    }
}
