/*
 * Sends each analytics call on to several trackers. The firebase and appCenter trackers get
 * screens, interactions, users and video interactions, the krux tracker gets screen views, and
 * AppsFlyer gets single events whose maps are built here. Every tracked call first runs
 * ensureSession, which keeps one Session shared with firebase and appCenter and resets their
 * sequence counters whenever a new session starts. init must be called before any tracking,
 * because the stored context is needed to create sessions.
 */
package es.zenvivex.laligatvott.common.telemetry

import android.app.Application
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import es.zenvivex.laligatvott.common.k.LaLigaApplication
import es.zenvivex.laligatvott.common.helpers.AppPreferences
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import timber.log.Timber

object Analytics2 {
    private var firebase = FirebaseTelemetry
    private var appCenter = AnalyticsTracker
    private var facebookTelemetry = AnalyticsLogger
    private lateinit var context: Context
    /**
     * Public and writable, so the tracker that trackScreen uses can be replaced.
     */
    var krux: KruxTelemetry = KruxTelemetry

    /**
     * lateinit, so restoreSession and the trackers' session info depend on ensureSession having
     * assigned it first.
     */
    private lateinit var sessionId: Session

    // Reuses the stored session while it is still valid, otherwise starts a new one
    @VisibleForTesting
    fun ensureSession() {
        // A null store result and an expired session both lead to a fresh session and reset
        // counters; only an unexpired stored session is reused.
        val storedSession = getSessionStore().getSession()
        if (storedSession == null) {
            sessionId = createSession()
            resetTrackers()
        } else {
            if (storedSession.isExpired()) {
                sessionId = createSession()
                resetTrackers()
            } else {
                sessionId = storedSession
                // On reuse, the counters keep running and the session is only pushed to the
                // trackers again.
                restoreSession()
            }
        }

        // Restarting on every call moves the 30 minute expiry window to start from now and saves
        // the session, so a session stays valid while calls keep coming.
        sessionId.restart()
    }

    @VisibleForTesting
    fun getAppsFlyer(): AppsFlyerLib {
        return AppsFlyerLib.getInstance()
    }

    /**
     * Needs init to have set context, and the new Session reads the stored user to build its id.
     */
    @VisibleForTesting
    fun createSession(): Session {
        return Session(context)
    }

    @VisibleForTesting
    fun getSessionStore(): AppPreferences {
        return AppPreferences
    }


    /**
     * Must run before any tracking call, because context is lateinit and ensureSession needs it to
     * create sessions; returns this for chaining.
     */
    fun init(context: Application): Analytics2 {
        this.context = context
        return this
    }

    /**
     * Restarts event numbering in both sequence-keeping trackers, then hands them the current
     * session.
     */
    @VisibleForTesting
    fun resetTrackers() {
        firebase.resetSequence()
        appCenter.resetEventSequence()

        restoreSession()
    }

    /**
     * Sends one AppsFlyer event whose map holds exactly one entry; for example, key screen and
     * value home give {screen=home}. The pair is then logged, and the session is not touched.
     */
    fun logAppsFlyerEvent(eventName: String?, mapKey: String, mapValue: String) {
        val eventValues: MutableMap<String, Any> = HashMap()
        eventValues[mapKey] = mapValue
        getAppsFlyer().logEvent(
            FacebookSdk.getApplicationContext(),
            eventName,
            eventValues
        )

        Timber.i("---------- AppsFlyer")
        Timber.i("$mapKey = $mapValue")
    }

    /**
     * A null user sends the event with an empty map; otherwise the map carries only the user's id
     * under af_customer_user_id.
     */
    fun logUserEvent(eventName: String?, user: User?) {
        val eventValues: MutableMap<String, Any?> = HashMap()
        user?.apply {
            eventValues["af_customer_user_id"] = idUser
        }

        getAppsFlyer().logEvent(
            FacebookSdk.getApplicationContext(),
            eventName,
            eventValues
        )
    }

    fun logVideoEvent(eventName: String?, video: Video) {
        val eventValues: MutableMap<String, Any?> = HashMap()
        eventValues["video_id"] = video.id
        eventValues["video_name"] = video.name

        getAppsFlyer().logEvent(
            FacebookSdk.getApplicationContext(),
            eventName,
            eventValues
        )
    }

    fun trackEvent(action: String?) {
        trackEvent(action, null)
    }

    fun trackEvent(action: String?, label: String?) {
        trackEvent(action, label, null)
    }

    /**
     * The one- and two-argument overloads end here, passing nulls; only firebase receives the
     * hierarchy.
     */
    fun trackEvent(action: String?, label: String?, hierarchy: AnalyticsHierarchy?) {
        ensureSession()

        firebase.trackInteraction(action,label,hierarchy)
        appCenter.trackEvent(action, label)
    }

    fun trackScreen(analyticsHierarchy: AnalyticsHierarchy) {
        // Runs before the trackers so they see a current session. The application context must be
        // an LaLigaApplication, or the cast throws.
        ensureSession()

        (FacebookSdk.getApplicationContext() as LaLigaApplication).youboraManager
            .setScreenName(analyticsHierarchy.buildScreenName())
        firebase.trackScreen(analyticsHierarchy)
        appCenter.trackScreen(analyticsHierarchy)

        // Krux reads the user from the database itself and skips the page view when none is
        // stored.
        krux.trackPageView(analyticsHierarchy)
    }

    /**
     * Reads sessionId, so ensureSession must already have assigned a session.
     */
    @VisibleForTesting
    fun restoreSession() {
        firebase.setSession(sessionId)
        appCenter.setSessionInfo(sessionId)
    }

    /**
     * Firebase builds no event bundles while its user is null or a guest, so its events depend on
     * this call.
     */
    fun setUser(user: User?) {
        ensureSession()
        firebase.setUser(user)
        appCenter.setUser(user)
        facebookTelemetry.setUser(user)
    }

    /**
     * video must not be null, because the !! throws before either tracker is called; the session
     * has already been refreshed by then.
     */
    fun trackVideoEvent(eventName: String?, video: Video?) {
        ensureSession()
        firebase.trackVideoInteraction(eventName, null, video!!)
        appCenter.trackVideoInteraction(eventName, null, video)
    }

    fun trackVideoEvent(eventName: String?, label: String?, video: Video?) {
        ensureSession()
        firebase.trackVideoInteraction(eventName, label, video!!)
        appCenter.trackVideoInteraction(eventName, label, video)
    }
}
