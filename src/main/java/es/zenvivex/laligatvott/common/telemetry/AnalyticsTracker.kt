/*
 * Builds flat string-keyed property maps for screen, interaction and video events, hands them to
 * App Center Analytics, and echoes every pair to Timber. Each public track method starts from
 * createEventMap. That method bumps the shared sequence counter and, only when a user has been set
 * through setUser, fills in the user, session, app, time and language fields. The track method
 * then adds its own keys and calls sendEvent. No event is sent while the user is null, so setUser
 * must run before any tracking, and the session id is added only after setSessionInfo gets a
 * non-null value. The nested enums supply event names and property keys through their toString
 * overrides.
 */
package es.zenvivex.laligatvott.common.telemetry

import app.cache.toInt
import com.microsoft.appcenter.analytics.Analytics
import es.zenvivex.laligatvott.common.AppInfo
import es.zenvivex.laligatvott.common.dsp.DspSettings
import es.zenvivex.laligatvott.common.helpers.capitalizeWords
import es.zenvivex.laligatvott.common.helpers.language
import es.zenvivex.laligatvott.common.helpers.timestampTicks
import es.zenvivex.laligatvott.common.helpers.utcTimestamp
import es.zenvivex.laligatvott.common.helpers.toFileSafeName
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.enums.PlayerType
import es.zenvivex.laligatvott.common.telemetry.interaction.InteractionEvent
import timber.log.Timber

/**
 * Sends App Center analytics events.
 */
object AnalyticsTracker {

    /**
     * Unique sequence id assigned to each event
     */
    private var eventSequence = 0

    /**
     * Set only through setUser; while null, createEventMap returns null and every track method
     * sends nothing.
     */
    private var currentUser: User? = null
    /**
     * Optional; when non-null, addUserFields copies its sessionId into each event.
     */
    private var sessionInfo: Session? = null
    /**
     * Sent with every video event as VIDEO_CAST_OR_MIRROR_SCREEN, as the text of its toInt result.
     */
    private var castingActive: Boolean = false

    /**
     * Add the time and the language to an event
     * <param name = "event"> combination of properties</param>
     * <return>(the set of properties including check data)</return>
     */
    private fun addTimeAndLanguage(event: MutableMap<String, String?>): MutableMap<String, String?> {
        // eventSequence is read after createEventMap has already incremented it, so the first
        // event after a reset reports 1.
        event[UserProperty.EVENT_TIME.toString()] = utcTimestamp
        event[UserProperty.EVENT_SEQUENCE.toString()] = eventSequence.toString()
        event[UserProperty.LANGUAGE.toString()] = language

        return event
    }

    /**
     * Adds the app fields
     * <param name = "event"> combination of properties</param>
     * <return>(the set of properties including check data)</return>
     */
    private fun addAppFields(event: MutableMap<String, String?>): MutableMap<String, String?> {
        // Name and code are combined into one string, e.g. versionName 2.3 and versionCode 45 give
        // "2.3 (45)".
        event[UserProperty.APP_VERSION.toString()] = AppInfo.versionName + " (" + AppInfo.versionCode + ")"
        event[UserProperty.CLIENT_ID.toString()] = DspSettings.clientId
        event[UserProperty.TICKS.toString()] = timestampTicks

        return event
    }

    private fun addUserFields(event: MutableMap<String, String?>): MutableMap<String, String?> {
        // Only called from createEventMap after its null check, so the non-null assertions hold
        // there. Guests report their guest id as USER_ID and get no REGISTERED_USER_ID key, while
        // registered users carry both the guest id and idUser.
        if (currentUser!!.isGuest) {
            event[UserProperty.GUEST_ID.toString()] = currentUser!!.guestId
            event[UserProperty.USER_ID.toString()] = currentUser!!.guestId
            event[UserProperty.USER_TYPE.toString()] = "Guest"
        } else {
            event[UserProperty.GUEST_ID.toString()] = currentUser!!.guestId
            event[UserProperty.USER_ID.toString()] = currentUser!!.idUser
            event[UserProperty.REGISTERED_USER_ID.toString()] = currentUser!!.idUser
            event[UserProperty.USER_TYPE.toString()] = "Registered"
        }

        // Without a session the key is left out entirely rather than stored as null.
        if (sessionInfo != null) {
            event[UserProperty.SESSIONID.toString()] = sessionInfo!!.sessionId
        }
        return event
    }

    /**
     * Creates event
     * <return> (returns a mutable map, or null when there is no user)</return>
     */
    private fun createEventMap(): MutableMap<String, String?>? {
        // The counter advances even when no user is set and nothing is sent, so the sequence
        // numbers on sent events can skip values.
        eventSequence++
        if (currentUser != null) {
            val event = HashMap<String, String?>()

            // The three helpers write disjoint keys into the same map, so their order does not
            // change the result and their return values can be ignored.
            addUserFields(event)
            addAppFields(event)
            addTimeAndLanguage(event)

            return event
        }
        return null
    }

    /**
     * Handle the log event
     * <param name = "eventType">type of event</param>
     * <param name = "eventData"> Array of collected data</param>
     */
    private fun sendEvent(eventType: String, eventData: Map<String, String?>) {
        // The map goes to App Center first. The Timber lines after it only log each key and value,
        // and a null value prints as "null".
        Analytics.trackEvent(eventType, eventData)

        Timber.i("---------- APPCENTER -----------")
        Timber.i("setEvent: $eventType")
        for (key in eventData.keys) {
            Timber.i("$key = ${eventData[key]}")
        }
    }

    /**
     * Makes a interaction event
     * <param name = "action">name of action</param>
     * <param name = "label">event label</param>
     */
    fun trackEvent(action: String?, label: String?) {
        val interactionEvent = createEventMap()
        if (interactionEvent != null) {
            // Action and label both pass through toFileSafeName, and a null label leaves the label
            // key absent.
            interactionEvent[PropertyKey.EVENT_ACTION.toString()] = toFileSafeName(action)
            label?.let {
                interactionEvent[PropertyKey.EVENT_LABEL.toString()] = toFileSafeName(it)
            }

            // A case-insensitive substring match on the REGISTRAR_PAIS text marks a country
            // registration. The label is then stored again under the country key, so that event
            // carries it twice.
            if (action != null && action.contains(InteractionEvent.REGISTRAR_PAIS.toString(), ignoreCase = true)) {
                interactionEvent[PropertyKey.PAIS_RESIDENCIA.toString()] = toFileSafeName(label)
            }
            this.sendEvent(EventType.INTERACTION.toString(), interactionEvent)
        }
    }

    /**
     * Send event open when start screen
     * <param name = "analyticsHierarchy"> hierarchy of the started screen</param>
     */
    fun trackScreen(analyticsHierarchy: AnalyticsHierarchy) {
        val screenViewEvent = createEventMap()
        if (screenViewEvent != null) {
            // The screen name comes from the hierarchy's buildScreenName and is passed through
            // toFileSafeName before sending.
            screenViewEvent[PropertyKey.SCREEN_NAME.toString()] = toFileSafeName(analyticsHierarchy.buildScreenName())
            sendEvent(EventType.OPEN_SCREEN.toString(), screenViewEvent)
        }
    }

    /**
     * Function to get Event Sequence value
     * <return>(the current event sequence)</return>
     */
    fun getEventSequence(): Int {
        return eventSequence
    }

    /**
     * Function to reset the Event Sequence
     */
    fun resetEventSequence() {
        // Only the counter is rewound; the next created event gets sequence 1 because
        // createEventMap increments before filling the map.
        this.eventSequence = 0
    }

    /**
     * Passing null drops the session id from events created afterwards.
     */
    fun setSessionInfo( p_session: Session?){
        sessionInfo = p_session
    }

    fun setUser(user: User?) {
        // The user is read anew for each event, so a change applies from the next event on, and
        // null stops all tracking.
        this.currentUser = user
    }

    /**
     * Each constant's toString returns its wire name, which is what sendEvent receives as the
     * event type.
     */
    enum class EventType( private val eventName: String ){
        /**
         * Registers when open screen
         */
        OPEN_SCREEN("Mdp.Apps.Android.ScreenView"),
        /**
         * Interaction Events.
         */
        INTERACTION("Mdp.Apps.Android.Interaction"),
        /**
         * Event used for all VIDEO interactions
         */
        VIDEO("Mdp.Apps.Android.Video");

        override fun toString(): String {
            return this.eventName
        }
    }
    /**
     * Keys added by the individual track methods on top of the common fields.
     */
    enum class PropertyKey(private val propertyName: String){
        SCREEN_NAME("Mdp.ScreenName"),
        EVENT_LABEL("Mdp.Label"),
        EVENT_ACTION("Mdp.Action"),
        PAIS_RESIDENCIA("Mdp.UserCountry");
        override fun toString(): String {
            return this.propertyName
        }
    }
    /**
     * Keys filled for every event by createEventMap. VIDEO_ID has the same text as
     * VideoProperty.VIDEO_ID, so either constant writes the same map entry.
     */
    enum class UserProperty(private val propertyName: String){
        USER_ID("Mdp.UserId"),
        USER_TYPE("Mdp.UserType"),
        GUEST_ID("Mdp.GuestId"),
        REGISTERED_USER_ID("Mdp.RegisteredUserId"),
        CLIENT_ID("Mdp.ClientId"),
        APP_VERSION("Mdp.AppVersion"),
        EVENT_TIME("Mdp.EventTime"),
        TICKS("Mdp.Ticks"),
        EVENT_SEQUENCE("Mdp.EventSequence"),
        LANGUAGE("Mdp.Language"),
        VIDEO_ID("Mdp.VideoId"),
        SESSIONID("Mdp.SessionId"),
        COUNTRY("Mdp.Country");
        override fun toString(): String {
            return this.propertyName
        }
    }

    enum class VideoProperty(private val videoEvent: String) {
        /**
         * Video attribute keys
         */
        VIDEO_ID("Mdp.VideoId"),
        VIDEO_ACTION("Mdp.VideoAction"),
        VIDEO_NAME("Mdp.VideoName"),
        VIDEO_IS_LIVE("Mdp.VideoIsLive"),
        VIDEO_PLAYER("Mdp.VideoPlayer"),
        VIDEO_DURATION("Mdp.VideoDuration"),
        VIDEO_QUALITY("Mdp.VideoQuality"),
        VIDEO_CAST_OR_MIRROR_SCREEN("Mdp.VideoCastOrMirrorScreen"),
        VIDEO_CURRENT_TIME("Mdp.VideoCurrentTime");

        override fun toString(): String {
            return this.videoEvent
        }
    }

    enum class VideoAction(private val videoAction: String) {
        /**
        * Values for the VIDEO_ACTION property
        */
        PLAY("Play"),
        PAUSE("Pause"),
        SEEK("Seek"),
        ERROR("Error:"),
        BUFFERING("Buffering"),
        CHANGE_RESOLUTION_AUTO("ChangeResolutionAuto"),
        ADD_FAVORITE("AddFavorite"),
        SEE_LATER("SeeLater"),
        SHARE("Share"),
        PLAYTIME_SECONDS("PlayTime:");

        override fun toString(): String {
            return this.videoAction
        }
    }


    /**
     * Must be called when playing a video
     * <param name = "videoAction">  Used to map events (play-pause-resolution-error-buffering)</param>
     * <param name = "video"> current video object</param>
     */
    fun trackVideoEvent(videoAction: String?, video: Video, videoPlayer: PlayerType, currentPosition: Long, totalDuration: Long, currentResolution: String?) {
        val videoActionEvent = createEventMap()
        if (videoActionEvent != null) {
            // videoAction is stored as given, without toFileSafeName, unlike the video name below.
            videoActionEvent[VideoProperty.VIDEO_ACTION.toString()] = videoAction
            videoActionEvent[VideoProperty.VIDEO_ID.toString()] = video.id
            // The name is turned into text with toString here, whereas trackVideoInteraction uses
            // getPreferredString.
            videoActionEvent[VideoProperty.VIDEO_NAME.toString()] = toFileSafeName(capitalizeWords(video.name.toString()))

            videoActionEvent[VideoProperty.VIDEO_PLAYER.toString()] = videoPlayer.toString()
            videoActionEvent[VideoProperty.VIDEO_CURRENT_TIME.toString()] = currentPosition.toString()

            // Non-live videos report the caller-supplied totalDuration, and livestreams report the
            // video's own durationSeconds; the empty-string prefix only forces string conversion.
            if( !video.isLivestream() )
                videoActionEvent[VideoProperty.VIDEO_DURATION.toString()] = "" + totalDuration.toString()
            else
                videoActionEvent[VideoProperty.VIDEO_DURATION.toString()] = "" + video.durationSeconds.toString()

            videoActionEvent[VideoProperty.VIDEO_IS_LIVE.toString()] = "" + video.livestreamIndicator.toString()
            videoActionEvent[VideoProperty.VIDEO_QUALITY.toString()] = currentResolution
            videoActionEvent[VideoProperty.VIDEO_CAST_OR_MIRROR_SCREEN.toString()] = castingActive.toInt().toString()

            sendEvent(EventType.VIDEO.toString(), videoActionEvent)
        }
    }

    /**
     * Sends an interaction event for a video without a label
     * <param name = "action">name of action</param>
     * <param name = "video"> current video object</param>
     */
    fun trackVideo(action: String?, video: Video) {
        trackVideoInteraction(action, null, video)
    }


    /**
     * Same shape as trackEvent minus the country check, plus the video id and name; it is sent as
     * an INTERACTION event, not a VIDEO one.
     */
    fun trackVideoInteraction(action: String?, label: String?, video: Video) {
        val interactionEvent = createEventMap()
        if (interactionEvent != null) {
            interactionEvent[PropertyKey.EVENT_ACTION.toString()] = toFileSafeName(action)
            label?.let {
                interactionEvent[PropertyKey.EVENT_LABEL.toString()] = toFileSafeName(it)
            }
            // Written under the UserProperty key, whose text equals VideoProperty.VIDEO_ID.
            interactionEvent[UserProperty.VIDEO_ID.toString()] = video.id
            interactionEvent[VideoProperty.VIDEO_NAME.toString()] = toFileSafeName(capitalizeWords(video.name!!.getPreferredString()))

            this.sendEvent(EventType.INTERACTION.toString(), interactionEvent)
        }
    }
}
