/*
 * Models a content container, such as a channel, as read from JSON, shown as a channel item and
 * flattened into a Parcel. Subcontainers nest recursively, assigning videos drops finished
 * livestreams, and the init methods turn a bare instance into a local channel labelled from string
 * resources. When a fragment showing it is ready, the container reports itself to a hosting
 * activity that listens for container selection.
 */
package es.zenvivex.laligatvott.common.models.entities

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.fragment.app.Fragment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import es.zenvivex.laligatvott.common.StringResIds
import es.zenvivex.laligatvott.common.listeners.ContainerFragmentListener
import es.zenvivex.laligatvott.common.listeners.FragmentContentListener
import es.zenvivex.laligatvott.common.models.entities.helpers.LocalizedString
import es.zenvivex.laligatvott.common.models.entities.helpers.Thumbnail
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.enums.ContainerType
import es.zenvivex.laligatvott.common.enums.ItemType
import es.zenvivex.laligatvott.common.enums.SortOrder
import es.zenvivex.laligatvott.common.enums.Tab
import es.zenvivex.laligatvott.common.retrofit.jsondeserializers.ContainerConverter

import java.io.Serializable
import java.util.Date

class Container() : Serializable, Parcelable, FragmentContentListener {
    @SerializedName("autoTreatment")
    @Expose
    private val autoTreatment: List<String?>? = null

    @Expose
    var id: String? = null
        private set

    @SerializedName("name")
    @Expose
    var name: LocalizedString? = null
        private set

    @SerializedName("names")
    @Expose
    var names: LocalizedString? = null

    @SerializedName("desc")
    @Expose
    private val description: LocalizedString? = null

    /**
     * Maps the JSON key ref; the empty default keeps hasExternalId false until JSON supplies a
     * non-empty value.
     */
    @SerializedName("ref")
    @Expose
    val externalId: String? = ""

    @SerializedName("customRoute")
    @Expose
    val customRoute: String? = null

    @Expose
    private var thumbnails: Thumbnail? = null

    @Expose
    private var createdAt: Date? = null

    @Expose
    private var updatedAt: Date? = null

    @Expose
    var type: ContainerType? = null
        private set

    @SerializedName("enabled")
    @Expose
    var isEnabled = false
        private set

    @Expose
    private val filtered: List<String?>? = ArrayList()

    @Expose
    private val competition: Competition? = null

    /**
     * Gson sets this field reflectively, so it can end up null despite its type; the getter then
     * returns a fresh empty list.
     */
    @SerializedName("subcontainers")
    @JsonAdapter(ContainerConverter::class)
    @Expose
    var subContainers: List<Container> = ArrayList()
        get() = if (field != null) field else ArrayList()

    @SerializedName("sortDirection")
    @Expose
    private val sortDirection: SortOrder? = null

    @SerializedName("metaTags")
    @Expose
    private val metatags: List<String>? = null

    /**
     * Gson fills the field reflectively and bypasses this setter, so only assignments made in code
     * are filtered.
     */
    @Expose
    var videos: List<Video> = ArrayList()
        set(`val`) {
            // Builds a new list instead of filtering in place: of three videos where one reports
            // isLivestreamOver, the field keeps the other two in order.
            val vod_channel = ArrayList<Video>()
            for (v in `val`) {
                if (!v.isLivestreamOver()) vod_channel.add(v)
            }
            field = vod_channel
        }

    override fun describeContents(): Int {
        return 0
    }

    constructor(id: String?) : this() {
        this.id = id
    }

    override fun onFragmentReady(fragment: Fragment) {
        val activity = fragment.activity
        // A detached fragment has a null activity, which fails this check, so nothing is reported;
        // the same holds when the activity is not a ContainerFragmentListener.
        if (activity is ContainerFragmentListener) {
            (activity as ContainerFragmentListener).onContainerSelected(this, fragment)
        }
    }

    fun getThumbnail(): String {
        // The local copy allows a smart cast; no thumbnails gives an empty string, otherwise the
        // landscape variant.
        val thumbnails = thumbnails
        return if (thumbnails == null) {
            ""
        } else thumbnails.getLandscape()
    }

    /**
     * Uses LocalizedString's toString, unlike namesText, which asks for the preferred string; both
     * give an empty string when names is null.
     */
    fun getNamesString(): String {
        return if (names == null) {
            ""
        } else names.toString()
    }

    val namesText: String
        get() {
            val names = names
            return if (names == null) {
                ""
            } else names.getPreferredString()
        }

    /**
     * @return the thumbnails of a container as a string
     */
    fun getThumbnailString(): String {
        return if (thumbnails == null) {
            ""
        } else thumbnails.toString()
    }

    /**
     * Every container presents as a CHANNEL item, whatever its type field holds.
     */
    override fun getContentType(): ItemType {
        return ItemType.CHANNEL
    }

    /**
     * Matches by substring, not equality: with metatags ["live-match"], hasMetatag("live") is
     * true; with no metatags it is false.
     */
    fun hasMetatag(metatag: String): Boolean {
        if (metatags == null) return false
        for (m in metatags) {
            if (m.contains(metatag)) return true
        }
        return false
    }

    /**
     * Fills what a local favourite channel needs: id from Tab.FAVORITE, one resource label for
     * both name and names, an empty thumbnail, both timestamps at now, CHANNEL type and enabled.
     */
    fun initFavoriteChannel(context: Context) {
        id = Tab.FAVORITE.toString()
        name = LocalizedString(context.getString(StringResIds.favoriteChannel))
        names = LocalizedString(context.getString(StringResIds.favoriteChannel))
        thumbnails = Thumbnail("")
        updatedAt = Date()
        createdAt = Date()
        type = ContainerType.CHANNEL
        isEnabled = true
    }

    /**
     * Same setup as initFavoriteChannel, keyed by Tab.MYCHANNEL with the my-channel label.
     */
    fun initMyChannel(context: Context) {
        id = Tab.MYCHANNEL.toString()
        name = LocalizedString(context.getString(StringResIds.myChannel))
        names = LocalizedString(context.getString(StringResIds.myChannel))
        thumbnails = Thumbnail("")
        updatedAt = Date()
        createdAt = Date()
        type = ContainerType.CHANNEL
        isEnabled = true
    }

    /**
     * Same setup, keyed by Tab.PLAYING with the playing-channel label.
     */
    fun initPlayingChannel(context: Context) {
        id = Tab.PLAYING.toString()
        name = LocalizedString(context.getString(StringResIds.playingChannel))
        names = LocalizedString(context.getString(StringResIds.playingChannel))
        thumbnails = Thumbnail("")
        updatedAt = Date()
        createdAt = Date()
        type = ContainerType.CHANNEL
        isEnabled = true
    }

    /**
     * Same setup, labelled with the live-channel string.
     */
    fun initLiveChannel(context: Context) {
        id = Tab.PLAYING.toString()
        name = LocalizedString(context.getString(StringResIds.liveChannel))
        names = LocalizedString(context.getString(StringResIds.liveChannel))
        thumbnails = Thumbnail("")
        updatedAt = Date()
        createdAt = Date()
        type = ContainerType.CHANNEL
        isEnabled = true
    }

    fun hasExternalId(): Boolean {
        return externalId != null && externalId.isNotEmpty()
    }

    /**
     * True only with no subcontainers and no videos; the subContainers getter never returns null.
     */
    fun isEmpty(): Boolean {
        return subContainers.size === 0 && (videos == null || videos.size === 0)
    }

    /**
     * Fields go out in a fixed order, so a reader must take them back in exactly this sequence;
     * dates are written as epoch milliseconds, with -1 standing for a null date.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeValue(name)
        dest.writeValue(names)
        dest.writeValue(description)
        dest.writeValue(thumbnails)
        var date = -1L
        if (createdAt != null) {
            date = createdAt!!.getTime()
        }
        dest.writeLong(date)
        date = -1L
        if (updatedAt != null) {
            date = updatedAt!!.getTime()
        }
        dest.writeLong(date)
        dest.writeValue(type)
        // Parcel.writeBoolean exists only from API level 29.
        dest.writeBoolean(isEnabled)
        dest.writeList(filtered)
        dest.writeValue(competition)
        dest.writeList(subContainers)
        dest.writeList(videos)
        dest.writeString(externalId)
        dest.writeString(customRoute)
        dest.writeValue(sortDirection)
        dest.writeList(metatags)
        dest.writeList(autoTreatment)
    }
}
