/*
 * Builds Firebase Analytics event bundles from the current user, session and app data, then logs
 * them. Every public track method starts with buildBundle, which increments the sequence and
 * returns null unless a registered (non-guest) user is set. In that case nothing is sent;
 * otherwise the method adds event-specific keys and sendToFirebase logs the event and echoes it to
 * Timber. user, session and eventSequence are set from outside through setUser, setSession and
 * resetSequence. init must run before any event is sent.
 */
package es.zenvivex.laligatvott.common.telemetry

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import app.cache.toInt
import com.google.firebase.analytics.FirebaseAnalytics
import es.zenvivex.laligatvott.common.dsp.DspSettings
import es.zenvivex.laligatvott.common.enums.PlayerType
import es.zenvivex.laligatvott.common.helpers.capitalizeWords
import es.zenvivex.laligatvott.common.helpers.language
import es.zenvivex.laligatvott.common.helpers.utcTimestamp
import es.zenvivex.laligatvott.common.helpers.toFileSafeName
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.telemetry.interaction.InteractionEvent
import es.zenvivex.laligatvott.common.telemetry.interaction.ScreenName
import timber.log.Timber

@SuppressLint("LogNotTimber")
object FirebaseTelemetry {
    /**
     * Set by init; a send before init throws because the property is lateinit.
     */
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    /**
     * Counts calls since the last resetSequence. buildBundle increments it before its user check,
     * so the first bundle after a reset carries 1.
     */
    private var eventSequence = 0
    private var user: User? = null
    private var session: Session? = null
    /**
     * Only read in trackVideoEvent, where it becomes the string 1 or 0.
     */
    private var castOrMirrorScreen = false

    private val clientId= DspSettings.clientId;

    /**
     * toString returns the Firebase event name, which is why callers pass enum.toString() to
     * logEvent.
     */
    enum class AnalyticsEvent(private val eventName: String) {
        OPEN_SCREEN("openScreen"),
        INTERACTION("interactionEvent"),
        VIDEO("video");

        override fun toString(): String {
            return eventName
        }
    }

    enum class ScreenProperty(private val propertyFirebase: String) {
        SCREEN_NAME("screenName"),
        EVENT_LABEL("eventLabel"),
        EVENT_ACTION("eventAction"),
        EVENT_CATEGORY("eventCategory"),
        PAIS_RESIDENCIA("paisResidencia"),
        PAGE_NAME("pageName");

        override fun toString(): String {
            return propertyFirebase
        }
    }

    /**
     * Bundle keys for user, app and sequence data; like the other enums here, toString yields the
     * key string.
     */
    enum class UserProperty(private val propertyNameFirebase: String) {
        USER_ID("userId"),
        USER_TYPE("userType"),
        GUEST_ID("guestId"),
        REGISTERED_USER_ID("registeredUserId"),
        SESSIONID("sessionId"),
        COUNTRY("country"),
        CLIENT_ID("clientId"),
        APP_VERSION("appVersion"),
        TICKS("ticks"),
        EVENT_TIME("eventTime"),
        EVENT_SEQUENCE("eventSequence"),
        LANGUAGE("language"),
        FIRST_OPEN("First_Open");

        override fun toString(): String {
            return propertyNameFirebase
        }
    }

    /**
     * Used both as action names that trackVideoEvent compares against and as parameter keys in
     * video bundles.
     */
    enum class VideoEventKey(private val videoEvent: String) {
        PLAYTIME("PlayTime"),
        PLAY("Play"),
        PAUSE("Pause"),
        SEEK("Seek"),
        ERROR("Error:"),
        BUFFERING("Buffering"),
        CHANGE_RESOLUTION_AUTO("ChangeResolutionAuto"),
        ADD_FAVORITE("AddFavourite"),
        SEE_LATER("SeeLater"),
        SHARE("Share"),
        VIDEO_ID("videoId"),
        VIDEO_NAME("videoName"),
        VIDEO_IS_LIVE("videoIsLive"),
        VIDEO_PLAYER("videoPlayer"),
        VIDEO_DURATION("videoDuration"),
        VIDEO_RESOLUTION("videoResolution"),
        VIDEO_CAST_OR_MIRROR_SCREEN("videoCastOrMirrorScreen"),
        VIDEO_CURRENT_TIME("videoCurrentTime"),
        VIDEO_PREVIOUS_TIME("videoPreviousTime");

        override fun toString(): String {
            return videoEvent
        }
    }

    /**
     * Must be called with the application before any track method sends an event.
     */
    fun init(context: Application): FirebaseTelemetry {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        return this
    }

    fun resetSequence(){
        eventSequence = 0
    }

    /**
     * The sequence value written here is the one already incremented by buildBundle.
     */
    private fun addSequenceInfo(bundle: Bundle): Bundle {
        bundle.putString(UserProperty.EVENT_TIME.toString(), utcTimestamp)
        bundle.putString(UserProperty.EVENT_SEQUENCE.toString(), eventSequence.toString())
        bundle.putString(UserProperty.LANGUAGE.toString(), language)
        return bundle
    }

    private fun addAppInfo(bundle: Bundle): Bundle {
        bundle.putString(UserProperty.APP_VERSION.toString(), "7.13.0")
        bundle.putString(UserProperty.CLIENT_ID.toString(), clientId)
        // Ticks are computed at call time, so each bundle gets its own value.
        bundle.putString(UserProperty.TICKS.toString(), currentTicks())
        return bundle
    }

    /**
     * The caller must have set user, since the !! throws otherwise; buildBundle only calls this
     * for registered users. Both user types carry guestId, and userId holds guestId for guests and
     * idUser for registered users.
     */
    private fun addUserInfo(bundle: Bundle): Bundle {
        val user = user!!
        if (user.isGuest) {
            bundle.putString(UserProperty.GUEST_ID.toString(), user.guestId)
            bundle.putString(UserProperty.USER_ID.toString(), user.guestId)
            bundle.putString(UserProperty.USER_TYPE.toString(), "Guest")
        } else {
            bundle.putString(UserProperty.GUEST_ID.toString(), user.guestId)
            bundle.putString(UserProperty.USER_ID.toString(), user.idUser)
            bundle.putString(UserProperty.REGISTERED_USER_ID.toString(), user.idUser)
            bundle.putString(UserProperty.USER_TYPE.toString(), "Registered")
        }
        // sessionId is written only when a session has been set.
        session?.let { bundle.putString(UserProperty.SESSIONID.toString(), it.sessionId) }
        bundle.putString(UserProperty.COUNTRY.toString(), user.country)
        return bundle
    }

    /**
     * Returns null when user is null or a guest, and every track method then sends nothing.
     * Otherwise the bundle holds user, app and sequence data, and the caller adds the event keys.
     */
    private fun buildBundle(): Bundle? {
        eventSequence++
        user?.let {
            if (!it.isGuest) {
                var bundle = Bundle()
                bundle = addUserInfo(bundle)
                bundle = addAppInfo(bundle)
                return addSequenceInfo(bundle)
            }
        }

        return null
    }

    // .NET ticks: 100 ns units counted from 0001-01-01
    @Suppress("MagicNumber")
    private fun currentTicks(): String {
        val unixSec = System.currentTimeMillis() / 1000
        val unixTicks: Long = unixSec * 10000000L
        // Only whole seconds are used, because milliseconds are dropped, so the last seven digits
        // are always zero. For example, 1 s after the Unix epoch gives 10000000 +
        // 621355968000000000 = 621355968010000000.
        val dotnerSec: Long = unixTicks + 621355968000000000
        return dotnerSec.toString()
    }

    /**
     * Logs the event to Firebase, then echoes the event name and every bundle entry to Timber.
     */
    private fun sendToFirebase(event: String, bundle: Bundle) {
        mFirebaseAnalytics.logEvent(event, bundle)
        Timber.i("---------- FIREBASE ---------")
        Timber.i("setEvent: $event")
        for (key in bundle.keySet()) {
            Timber.i("$key = ${bundle.getString(key)}")
        }
    }

    fun trackInteraction(action: String?){
        trackInteraction(action, null, null)
    }

    /**
     * screenName is put after the hierarchy's own keys, so it replaces any value addToBundle wrote
     * under the same key.
     */
    fun trackInteraction(action: String?, label: String?, hierarchy: AnalyticsHierarchy?){
        buildBundle()?.let { bundle ->
            hierarchy?.let {
                it.addToBundle(bundle)
                bundle.putString(ScreenProperty.SCREEN_NAME.toString(), toFileSafeName(it.buildScreenName()))
            }

            bundle.putString(ScreenProperty.EVENT_CATEGORY.toString(), "Interaccion")
            bundle.putString(ScreenProperty.EVENT_ACTION.toString(), toFileSafeName(action))
            label?.let {
                bundle.putString(ScreenProperty.EVENT_LABEL.toString(), toFileSafeName(label))
            }
            // Case-insensitive match; for country registration the label is also sent as
            // paisResidencia.
            if(action != null && action.equals(InteractionEvent.REGISTRAR_PAIS.toString(),true)){
                bundle.putString(ScreenProperty.PAIS_RESIDENCIA.toString(), toFileSafeName(label))
            }
            sendToFirebase(AnalyticsEvent.INTERACTION.toString(), bundle)
        }
    }

    /**
     * Sends openScreen with the hierarchy keys and a file-safe screen name; nothing is sent
     * without a registered user.
     */
    fun trackScreen(analyticsHierarchy: AnalyticsHierarchy) {
        buildBundle()?.let { bundle ->
            analyticsHierarchy.addToBundle(bundle)
            bundle.putString(ScreenProperty.SCREEN_NAME.toString(), toFileSafeName(analyticsHierarchy.buildScreenName()))
            sendToFirebase(AnalyticsEvent.OPEN_SCREEN.toString(), bundle)
        }
    }

    fun setSession(session: Session?) {
        this.session = session
    }

    fun setUser(user: User?) {
        this.user = user
    }

    /**
     * Passes a null value, so a PlayTime action gets an empty suffix.
     */
    fun trackVideoEvent(videoEvent: String, video: Video, videoPlayer: PlayerType, currentTime: Long, duration: Long){
        trackVideoEvent(videoEvent,null, video, videoPlayer, currentTime, duration)
    }

    fun trackVideoEvent(
        action: String,
        value: String?,
        video: Video,
        videoPlayer: PlayerType,
        currentTime: Long,
        duration: Long
    ) {
        // The value defaults to an empty string; it is used for the PlayTime suffix and for the
        // seek and resolution keys.
        buildBundle()?.let { bundle ->
            val logValue = value ?: ""

            // Case-sensitive: only an action of exactly PlayTime is kept raw with the value
            // appended, so value 30 gives PlayTime:30. Every other action is made file-safe.
            if(action.equals(VideoEventKey.PLAYTIME.toString())){
                bundle.putString(ScreenProperty.EVENT_ACTION.toString(), action + ":" + logValue)
            }else{
                bundle.putString(ScreenProperty.EVENT_ACTION.toString(), toFileSafeName(action))
            }

            bundle.putString(ScreenProperty.EVENT_CATEGORY.toString(), "Video")
            // The label is id:Name with both parts file-safe; video.name must be non-null or the
            // !! throws.
            bundle.putString(
                ScreenProperty.EVENT_LABEL.toString(),
                toFileSafeName(video.id) + ":" + toFileSafeName(capitalizeWords(video.name!!.getPreferredString()))
            )

            bundle.putString(
                ScreenProperty.PAGE_NAME.toString(),
                "Video_" + toFileSafeName(capitalizeWords(video.name!!.getPreferredString()))
            )

            bundle.putString(VideoEventKey.VIDEO_ID.toString(), video.id)
            bundle.putString(
                VideoEventKey.VIDEO_NAME.toString(),
                toFileSafeName(capitalizeWords(video.name!!.getPreferredString()))
            )
            bundle.putString(VideoEventKey.VIDEO_IS_LIVE.toString(), "${video.livestreamIndicator}")
            // Written to the bundle as 1 or 0.
            val castOrMirrorScreenValue = if (castOrMirrorScreen) 1 else 0
            (castOrMirrorScreenValue != 0).toInt()
            bundle.putString(VideoEventKey.VIDEO_CAST_OR_MIRROR_SCREEN.toString(), castOrMirrorScreenValue.toString())
            bundle.putString(VideoEventKey.VIDEO_PLAYER.toString(), videoPlayer.toString())
            // A current time of zero is left out.
            if (currentTime != 0L) bundle.putString(VideoEventKey.VIDEO_CURRENT_TIME.toString(), currentTime.toString())
            // Non-live videos use the duration argument, which is omitted when zero; live streams
            // use the video's own durationSeconds instead.
            if (!video.isLivestream()) {
                if (duration != 0L) bundle.putString(VideoEventKey.VIDEO_DURATION.toString(), duration.toString() + "")
            } else {
                bundle.putString(VideoEventKey.VIDEO_DURATION.toString(), "${video.durationSeconds}")
            }
            // Case-insensitive: a seek stores the value as the previous time and an automatic
            // resolution change stores it as the resolution. Other actions get neither key.
            if (action.equals(VideoEventKey.SEEK.toString(),true)) {
                bundle.putString(VideoEventKey.VIDEO_PREVIOUS_TIME.toString(), logValue)
            } else if (action.equals(VideoEventKey.CHANGE_RESOLUTION_AUTO.toString(),true)) {
                bundle.putString(VideoEventKey.VIDEO_RESOLUTION.toString(), logValue)
            }

            // The event name is the action itself, not one of the AnalyticsEvent names.
            sendToFirebase(action, bundle)
        }
    }

    fun trackVideoInteraction(action: String?, video: Video) {
        trackVideoInteraction(action, null, video)
    }

    /**
     * Without a label, the event label is id:Name as in trackVideoEvent; a given label replaces
     * it, made file-safe.
     */
    fun trackVideoInteraction(action: String?, label: String?, video: Video) {
        buildBundle()?.let { bundle ->
            val eventLabel = if (label == null){
                toFileSafeName(video.id) + ":" + toFileSafeName(capitalizeWords(video.name!!.getPreferredString()))
            } else {
                toFileSafeName(label)
            }

            // Adds the keys of a hierarchy built from the file-safe video name to the bundle.
            HierarchyBuilder(ScreenName.VIDEOS_NOMBRE)
                .buildHierarchy(toFileSafeName(capitalizeWords(video.name!!.getPreferredString())))
                .addToBundle(bundle)
            bundle.putString(ScreenProperty.EVENT_CATEGORY.toString(), "Interaccion")
            bundle.putString(
                ScreenProperty.EVENT_ACTION.toString(),
                toFileSafeName(action)
            )
            bundle.putString(
                ScreenProperty.EVENT_LABEL.toString(),
                eventLabel
            )
            bundle.putString(VideoEventKey.VIDEO_ID.toString(), video.id)
            bundle.putString(
                VideoEventKey.VIDEO_NAME.toString(),
                toFileSafeName(capitalizeWords(video.name!!.getPreferredString()))
            )

            sendToFirebase(AnalyticsEvent.INTERACTION.toString(), bundle)
        }
    }

}
