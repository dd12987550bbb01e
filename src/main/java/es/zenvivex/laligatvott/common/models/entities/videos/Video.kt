/*
 * Holds one video's metadata, read from JSON by Gson, stored by Room under the pair of id and
 * storedType, and exposed to data binding. Livestream state is worked out on each call by
 * comparing liveDuration with the current clock. Playability comes from kind, url and the
 * manifest's playback URL. onFragmentReady reads the stored user from Room and, based on
 * visibility and kind, calls one method on the host activity. Hashing lowercases the id, so it
 * does not depend on case.
 */
package es.zenvivex.laligatvott.common.models.entities.videos

import android.content.Context
import androidx.annotation.NonNull
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.fragment.app.Fragment
import androidx.room.Entity
import androidx.room.Ignore
import app.heartbeat.VideoCallback
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import es.zenvivex.laligatvott.common.enums.AccessLevel
import es.zenvivex.laligatvott.common.enums.ItemType
import es.zenvivex.laligatvott.common.enums.LinkType
import es.zenvivex.laligatvott.common.enums.VideoCategory
import es.zenvivex.laligatvott.common.enums.VideoStatus
import es.zenvivex.laligatvott.common.helpers.equalString
import es.zenvivex.laligatvott.common.helpers.formatHoursMinutesSeconds
import es.zenvivex.laligatvott.common.helpers.isValidUrl
import es.zenvivex.laligatvott.common.helpers.toDayMonthYearFormat
import es.zenvivex.laligatvott.common.listeners.FragmentContentListener
import es.zenvivex.laligatvott.common.listeners.VideoActionListener
import es.zenvivex.laligatvott.common.models.dspmodels.User
import es.zenvivex.laligatvott.common.models.entities.Competition
import es.zenvivex.laligatvott.common.models.entities.helpers.Duration
import es.zenvivex.laligatvott.common.models.entities.helpers.LayoutInformation
import es.zenvivex.laligatvott.common.models.entities.helpers.LocalizedString
import es.zenvivex.laligatvott.common.models.entities.helpers.Manifest
import es.zenvivex.laligatvott.common.models.entities.helpers.Since
import es.zenvivex.laligatvott.common.models.entities.helpers.Thumbnail
import es.zenvivex.laligatvott.common.retrofit.jsondeserializers.RawConverter
import es.zenvivex.laligatvott.common.retrofit.jsondeserializers.VideoTypeConverter
import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.common.telemetry.SerializableMarker
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * This class is used to obtain Video metadata
 */

@Entity(primaryKeys = ["id", "storedType"])
open class Video : BaseObservable(), Serializable, FragmentContentListener {

    /**
     * "-1" stays until the JSON supplies an id. Together with storedType it forms the Room key, so
     * one id can have one row per storedType.
     */
    @Expose
    var id: String = "-1"

    @SerializedName("analyticsData")
    @Expose
    var analyticsData: SerializableMarker? = null

    @SerializedName("tags")
    @Expose
    var adTags: List<AdTag>? = null

    @SerializedName("season")
    @Expose
    var season: String? = null

    @SerializedName("teams")
    @Expose
    var teams: MutableList<String> = ArrayList()

    @SerializedName("metaTags")
    @Expose
    var metatags: List<String>? = null

    var numChannel: Int = 0

    @SerializedName("layout")
    @Expose
    var layoutInformation: LayoutInformation? = null

    @Expose
    var name: LocalizedString? = null

    @Expose
    var actionName: LocalizedString? = null

    @Expose
    var description: LocalizedString? = null

    @Expose
    var airDate: Long = 0
        get() = field
        set(value) {
            field = value
        }

    @Expose
    var enabled: Boolean = false

    @Expose
    @JsonAdapter(VideoTypeConverter::class)
    var type: VideoCategory? = null
        set(value) {
            field = value
        }

    @Expose
    var kind: LinkType = LinkType.video
        set(value) {
            field = value
        }

    @Expose
    var url: String? = null

    @Expose
    var visibility: AccessLevel = AccessLevel.REGISTERED

    @Expose
    var durationSeconds: Long = 0

    @Expose
    var since: Since? = null

    @Expose
    var thumbnails: Thumbnail? = null

    /**
     * Room does not persist this field. It starts as an empty Manifest, but it is nullable, so
     * readers either check it or force it with !!.
     */
    @Ignore
    var manifest: Manifest? = Manifest()

    @Expose
    var createdAt: Date? = null

    @Expose
    var updatedAt: Date? = null

    @Expose
    var containerId: String? = null

    var storedType: VideoStatus = VideoStatus.OTHER

    @Expose
    @JsonAdapter(RawConverter::class)
    var raw: String? = null

    @Expose
    var featured: Boolean = false

    // Without an explicit duration, one is built from airDate and durationSeconds
    @Expose
    var liveDuration: Duration? = null
        /**
         * The built Duration is cached in the field. Later changes to airDate or durationSeconds
         * do not update it. For example, airDate 1_000_000 ms and durationSeconds 90 give start
         * 1_000_000 and end 1_090_000.
         */
        @NonNull
        get() {
            if (field == null) {
                field = Duration().also {
                    it.start = Date(airDate)
                    it.end = Date(airDate + durationSeconds * 1000)
                }
            }
            return field
        }

    @Expose
    var competition: Competition? = null
        @Bindable
        get() {
            // A null field yields a fresh empty Competition on every read, so bindings never see
            // null. The field itself stays null.
            return field ?: Competition()
        }

    var live: Boolean = false

    var storedPlayedTimeInSeconds: Int = 0

    @Bindable
    @Expose(serialize = false)
    @Ignore
    var timeFormatted: String? = null

    @Bindable
    @Expose(serialize = false)
    @Ignore
    private var liveNow: Boolean = false

    /**
     * liveDuration is never null here because its getter fills it. True only while now is strictly
     * between start and end and the type is LIVESTREAM. The && short-circuits, so start and end
     * are only read after isValid passes.
     */
    fun isLive(): Boolean {
        val date = Date()
        val d = liveDuration!!
        if (d.isValid() && d.start!!.before(date) && d.end!!.after(date) && isLivestream()) {
            return true
        }
        return false
    }

    fun isDeeplink(): Boolean {
        return kind == LinkType.deeplink
    }

    fun isUpcomingLivestream(): Boolean {
        // Also true for a livestream without an end date, since only a known end can have passed.
        return isLivestream() && !isLive() && !(liveDuration!!.hasEndDate() && isLivestreamEnded())
    }

    fun isLivestream(): Boolean {
        return type == VideoCategory.LIVESTREAM
    }

    /**
     * Gives the same result as isLivestreamEnded: false for anything other than a livestream,
     * otherwise whether now is after the end.
     */
    fun isLivestreamOver(): Boolean {
        return if (this.type != VideoCategory.LIVESTREAM) {
            false
        } else {
            val date = Date()
            date.after(liveDuration!!.end)
        }
    }

    /**
     * Returns 1 for a LIVESTREAM type and 0 for anything else.
     */
    val livestreamIndicator: Int
        get() {
            return if (isLivestream()) {
                1
            } else {
                0
            }
        }

    fun hasSubscriptions(): Boolean {
        return layoutInformation?.subscriptions?.isNotEmpty() == true
    }

    /**
     * Both Calendars use the default time zone. The day counts as today only when the day of year,
     * month and year all match. Start comes from liveDuration, so without an explicit duration it
     * is airDate.
     */
    fun isAiredToday(): Boolean {
        val cal1 = Calendar.getInstance().apply { time = liveDuration!!.start!! }
        val cal2 = Calendar.getInstance().apply { time = Date() }
        return cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
    }

    fun isUrl(): Boolean {
        return kind == LinkType.url
    }

    /**
     * A plain video is playable unless it is a livestream whose end has passed. Non-livestream
     * videos are always playable. Deeplinks and URLs also need a valid, non-empty url and an
     * actionName. Any other kind is not playable.
     */
    fun hasPlayableAction(): Boolean {
        when {
            kind == LinkType.video -> {
                return !isLivestreamEnded()
            }

            kind == LinkType.deeplink || kind == LinkType.url -> {
                val url = this.url
                if (isValidUrl(url) && !url.isNullOrEmpty() && actionName != null) return true
            }

            else -> return false
        }
        return false
    }

    fun isLivestreamEnded(): Boolean {
        return if (this.type != VideoCategory.LIVESTREAM) {
            false
        } else {
            Date().after(liveDuration!!.end)
        }
    }

    /**
     * Matches the layout tag's English name, after lowercasing, against "full" or "teaser". A
     * missing layout, tag or name gives false.
     */
    fun isFullOrTeaserLayout(): Boolean {
        val layoutString = layoutInformation?.getTagInfo()?.getName()?.englishString?.lowercase(Locale.getDefault())
        return layoutString == "full" || layoutString == "teaser"
    }

    /**
     * Nothing happens without a stored user, or if the activity does not implement
     * VideoActionListener. For PUBLIC content, notifyAction is called. For REGISTERED content, a
     * guest goes to VideoCallback.onVideo if the activity implements it, and any other user goes
     * to notifyAction. Other access levels do nothing.
     */
    override fun onFragmentReady(fragment: Fragment) {
        val activity = fragment.activity
        val context = fragment.requireContext()
        val user = getCurrentUser(context) ?: return
        if (activity !is VideoActionListener) return
        if (visibility == AccessLevel.PUBLIC) {
            notifyAction(activity)
        } else if (visibility == AccessLevel.REGISTERED) {
            if (user.isGuest) {
                if (activity is VideoCallback) {
                    activity.onVideo(this)
                }
            } else {
                notifyAction(activity)
            }
        }
    }

    private fun getCurrentUser(context: Context): User? {
        val database = AppDatabase.getInstance(context)!!
        val userDao = database.userDao()!!
        return userDao.getUser()
    }

    /**
     * Chooses the callback by kind. A deeplink calls onVideoRemoved, a url calls onVideoClicked,
     * and every other kind calls onVideoAdded.
     */
    private fun notifyAction(baseActions: VideoActionListener) {
        when {
            isDeeplink() -> baseActions.onVideoRemoved(this)
            isUrl() -> baseActions.onVideoClicked(this)
            else -> baseActions.onVideoAdded(this)
        }
    }

    /**
     * True if the playback URL looks like DASH, HLS or a livestream account source.
     */
    fun isStreamable(): Boolean {
        return isDash() || isHls() || isLivestreamAccount()
    }

    /**
     * super.equals covers the same-instance case. Otherwise two Videos are compared only by id,
     * through equalString.
     */
    override fun equals(other: Any?): Boolean {
        if (super.equals(other)) return true
        if (other !is Video) return false
        return id.equalString(other.id)
    }

    /**
     * Lowercasing with Locale.ROOT keeps the hash the same on every device locale. "AB" and "ab"
     * hash the same.
     */
    override fun hashCode(): Int {
        return id.lowercase(Locale.ROOT).hashCode()
    }

    val matchdayName: String
        get() = layoutInformation?.getMatchday()?.getDisplayName() ?: ""

    val channelNumber: Int
        get() = if (numChannel == 0 || numChannel == -1) 1 else numChannel

    val formattedDuration: String
        get() = formatHoursMinutesSeconds(durationSeconds)

    /**
     * An airDate of 0 is treated as unset and gives an empty string.
     */
    val formattedAirDate: String
        get() = if (airDate != 0L) {
            Date(airDate).toDayMonthYearFormat()
        } else {
            ""
        }

    /**
     * Every tag is followed by a comma, including the last. Tags "a b" and "c" become "a b,c," and
     * then "a%20b%2Cc%2C", because spaces encoded as "+" are turned into %20. A null or empty list
     * gives "". If encoding throws, the plain joined string is returned.
     */
    fun getAdTagsEncoded(): String {
        val stringBuilder = StringBuilder()
        adTags?.let { tags ->
            if (tags.isNotEmpty()) {
                for (adTag in tags) {
                    stringBuilder.append(adTag.tag).append(",")
                }
                try {
                    return URLEncoder.encode(stringBuilder.toString(), "utf-8").replace("+", "%20")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            }
        }
        return stringBuilder.toString()
    }

    val layoutType: String
        get() = layoutInformation?.getCategory()?.toString() ?: ""

    /**
     * Builds a fixed image path named after the first subscription's name. No layout or no
     * subscriptions gives "", and a null name leaves the name part empty.
     */
    val subscriptionImageUrl: String
        get() {
            val subscriptions = layoutInformation?.subscriptions ?: return ""
            if (subscriptions.isEmpty()) return ""
            val type = subscriptions.firstOrNull()?.name ?: ""
            return "https://images.cdn-host.example/subscriptions/Apps/$type.png"
        }

    val thumbnailText: String
        get() = thumbnails?.toString() ?: ""

    /**
     * Uses a substring match, so "live" matches a metatag "livestream". Null metatags give false.
     */
    fun hasMetatag(tag: String?): Boolean {
        var has = false
        metatags?.let { tags ->
            for (metatag in tags) {
                if (metatag.contains(tag!!)) {
                    has = true
                    break
                }
            }
        }
        return has
    }

    override fun getContentType(): ItemType {
        return ItemType.VIDEO
    }

    /**
     * Returns "" unless the manifest exists, has a source and has a non-empty playback URL. The
     * checks below rely on this "".
     */
    fun getManifestSource(): String {
        val manifest = this.manifest
        if (manifest != null && manifest.hasSource() && manifest.getPlaybackUrl().isNotEmpty())
            return manifest.getPlaybackUrl()
        return ""
    }

    fun isManifestValid(): Boolean {
        return manifest?.hasDrmLicense() ?: false
    }

    /**
     * Throws NullPointerException if manifest is null. isManifestValid only checks for a DRM
     * license.
     */
    fun getManifestUrl(): String {
        return manifest!!.getDrmMetadata().getAuthToken()
    }

    /**
     * Throws if manifest or its DRM license is null.
     */
    fun getDrmLicenseUrl(): String {
        val license = manifest!!.getDrmMetadata().getDrmLicense()
        return license!!.getLicense()
    }

    fun isLivestreamAccount(): Boolean {
        return getManifestSource().isNotEmpty() && getManifestSource().contains("livestream.com/accounts/LIVESTREAM_ACCOUNT_ID")
    }

    /**
     * A substring test, so ".m3u8" anywhere in the URL counts, including in a query string.
     */
    fun isHls(): Boolean {
        return getManifestSource().isNotEmpty() && getManifestSource().contains(".m3u8")
    }

    fun isDash(): Boolean {
        return getManifestSource().isNotEmpty() && getManifestSource().contains(".mpd")
    }
}
