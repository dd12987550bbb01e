/*
 * Drives a vertical TV list of channel rows, each showing a container's name, an exclusive icon
 * and a horizontal list of its content built by ContentAdapter, while one shared header view shows
 * details of the focused item. At construction it may add a row built from the parent's own
 * videos, then fills the header from the first video of the first row. Each bound row registers a
 * global focus listener once; when focus lands inside that row's horizontal list, the focused
 * index is mapped onto the row's sub-containers, then videos, then an optional see-more entry, and
 * that item is drawn into the header by bindContent. The rvHorizontal field remembers the last
 * horizontal list that took focus, so entering a different row resets it to its first item.
 */
package la.liga.sports.tv.deporte.adapters

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatvott.common.helpers.addDynamicTag
import es.zenvivex.laligatvott.common.helpers.capitalizeWords
import es.zenvivex.laligatvott.common.helpers.toDayMonthFormat
import es.zenvivex.laligatvott.common.helpers.toHourFormat
import es.zenvivex.laligatvott.common.listeners.ContainerListener
import es.zenvivex.laligatvott.common.listeners.FragmentContentListener
import es.zenvivex.laligatvott.common.loaderimage.glide.GlideDiskCacheLoader
import es.zenvivex.laligatvott.common.loaderimage.glide.GlideHeightLoader
import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.models.entities.SeeMore
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.enums.ContentTag
import es.zenvivex.laligatvott.common.enums.ItemType
import es.zenvivex.laligatvott.common.enums.Tab
import es.zenvivex.laligatvott.common.telemetry.Analytics2
import es.zenvivex.laligatvott.common.telemetry.AnalyticsHierarchy
import java.util.Date
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.binding.VideoThumbnailBinding
import la.liga.sports.tv.deporte.features.main.TvLinearLayoutManager

/**
 * The header binding is shared by all rows, so every focus change overwrites what the previous
 * item drew; analytics is passed as is to each tracking call, and a null listener makes row clicks
 * do nothing.
 */
class FrontChannelAdapter(private val fragment: Fragment,
                          private val parentContainer: Container,
                          private val header: VideoThumbnailBinding,
                          private val analytics: AnalyticsHierarchy?,
                          private val listener: ContainerListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Last horizontal list that received focus; null until the first focus change, and compared
     * against the focused list to detect that focus moved into another row.
     */
    private var rvHorizontal: RecyclerView? = null
    // Shares the parent's list, so inserted containers are visible through parentContainer too
    private val containers = parentContainer.subContainers as MutableList<Container>

    /**
     * Order matters: the added row must exist before showFirstVideoHeader reads index 0, so its
     * first video is the one shown in the header.
     */
    init {
        insertHomeContainer()
        showFirstVideoHeader()
    }

    private fun showFirstVideoHeader() {
        val childs = parentContainer.subContainers
        if (childs.isNotEmpty()) {
            val c = childs[0]
            val videos = c.videos
            if (!videos.isNullOrEmpty()) {
                bindVideoHeader(videos[0])
            }
        }
    }

    private fun getContainerAt(i: Int): Container {
        return containers[i]
    }

    /**
     * Adds a row only when the parent has videos, has no sub-containers and its id is not
     * Tab.HOME's string, ignoring case. For example, a parent with 5 videos and no sub-containers
     * gets one row holding those 5 videos under the parent's names, while a HOME parent in the
     * same state gets zero rows.
     */
    private fun insertHomeContainer() {
        val videos = parentContainer.videos

        if (!videos.isNullOrEmpty() && containers.isEmpty()) {
            if (!parentContainer.id.equals(Tab.HOME.toString(), true)) {
                containers.add(0, Container().apply {
                    names = parentContainer.names
                    this.videos = parentContainer.videos!!
                })
            }
        }
    }

    override fun getItemCount(): Int {
        return containers.size
    }

    /**
     * A new ContentAdapter is built on every bind; its tracking callback reports the container's
     * capitalized names with the label videoId_indexTab, so video "abc" at tab 2 is sent as
     * "abc_2".
     */
    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, p: Int) {
        if (vh is ItemViewHolder) {
            val container = getContainerAt(p)
            vh.channelName.text = container.getNamesString()
            if (container.hasMetatag(ContentTag.EXCLUSIVE.toString())) {
                vh.exclusiveIcon.visibility = View.VISIBLE
            } else {
                vh.exclusiveIcon.visibility = View.GONE
            }

            val adapter = ContentAdapter(fragment, container, p, listener)
            { videoId:String, indexTab: Int ->
                Analytics2.trackEvent(capitalizeWords(container.namesText),
                        "${videoId}_$indexTab",
                        analytics)
            }
            adapter.reload()
            vh.contentView.adapter = adapter

            // The focus listener is added only the first time a holder is bound, because recycled
            // holders are bound again and again and each bind would otherwise stack another
            // listener on the view tree. The row position is read from adapterPosition when focus
            // changes rather than captured from p, so a recycled holder reports its current row,
            // and events while it has no position are ignored.
            if (vh.focusListener == null) {
                vh.focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
                    val pos = vh.adapterPosition
                    if (pos != RecyclerView.NO_POSITION) changeFocusListener(vh, newFocus, pos)
                }
                vh.rootView.viewTreeObserver.addOnGlobalFocusChangeListener(vh.focusListener)
            }

            // Clicks are forwarded only for containers that have an external id, and only when a
            // listener was supplied.
            vh.rootView.setOnClickListener {
                if (listener != null && container.hasExternalId()) {
                    listener.onContainerClick(container)
                }
            }
        }
    }

    /**
     * Every row's listener hears every focus change in the tree, so this only acts when the newly
     * focused view sits directly in this holder's horizontal list.
     */
    private fun changeFocusListener(vh: ItemViewHolder, newFocus: View?, p: Int) {
        if (newFocus?.parent is RecyclerView) {
            val recyclerView = newFocus.parent as RecyclerView
            if (recyclerView == vh.contentView) {
                // On entering a different row, focus moves to its first visible child and the
                // scroll to 0 is queued on the main looper to run after the current focus
                // handling, so each row is entered at its start.
                if (recyclerView != rvHorizontal) {
                    rvHorizontal = recyclerView
                    recyclerView.getChildAt(0).requestFocus()
                    Handler().post {
                        recyclerView.smoothScrollToPosition(0)
                    }
                }

                // Right after entering a row this is the first child's layout position; afterwards
                // it follows the focused item as the user moves sideways.
                val index = recyclerView.getChildLayoutPosition(recyclerView.focusedChild)
                if (parentContainer.subContainers.size > 0) {
                    val container = getContainerAt(p)
                    // Items are ordered sub-containers, then videos, then a SeeMore when the
                    // container has an external id. For example, 2 sub-containers, 3 videos and an
                    // external id give 6 entries: index 4 is the third video and index 5 the
                    // SeeMore.
                    val arrayList: MutableList<FragmentContentListener> = ArrayList()
                    arrayList.addAll(container.subContainers)
                    arrayList.addAll(container.videos ?: emptyList())

                    if (container.hasExternalId()) {
                        arrayList.add(SeeMore(container.getNamesString()))
                    }

                    // When the index is not below the list size the header keeps whatever it
                    // showed before.
                    if (arrayList.size > index)
                        bindContent(arrayList[index])
                }
                (recyclerView.parent.parent.parent as RecyclerView).smoothScrollToPosition(p)
            }
        }
    }

    /**
     * Builds a Date from airDate and writes the day-month and hour strings into the date and hour
     * text views found inside the given view.
     */
    private fun setAirDateTexts(video: Video, view: View) {
        with(Date(video.airDate)) {
            view.findViewById<TextView>(R.id.tv_thumbnail_date).text = toDayMonthFormat()
            view.findViewById<TextView>(R.id.tv_thumbnail_hour).text = toHourFormat()
        }
    }

    /**
     * Clears the tags and the scheduled block first, since the shared header still holds the
     * previous item. Livestreams get the red overlay and either a live tag, labelled with the
     * tag-info name when that is not empty, or the scheduled block with date and hour when not yet
     * live; other videos get the blue overlay and a generic tag for full or teaser layouts.
     */
    private fun bindVideoHeader(video: Video) {
        with(video.layoutInformation) {
            header.dynamicEtiquette.removeAllViews()
            header.llScheduled.visibility = View.GONE
            header.title.text = video.name.toString()
            header.tvCompetitionName.text = video.competition?.name?.toString() ?: ""
            header.tvSportName.text = video.layoutType

            GlideDiskCacheLoader(header.headerImage, video.thumbnailText).onImageReady()

            if (video.description != null) {
                header.description.text = video.description.toString()
            } else {
                header.description.text = ""
            }
            header.dateMatchday.setDateAndMatchday(video.formattedAirDate, video.matchdayName)

            if (video.isLivestream()) {
                header.overlayRed.visibility = View.VISIBLE
                header.overlayBlue.visibility = View.GONE
                header.dateMatchday.hideDateAndDot()
                if (video.isLive()) {
                    // Here this is the video's layoutInformation, which may be null, so the tag
                    // name is used only when both it and its tag info exist.
                    if (this?.getTagInfo() != null) {
                        if (this.getTagInfo()?.getName().toString().isNotEmpty()) {
                            header.dynamicEtiquette.addDynamicTag(R.layout.tag_live,
                                    this.getTagInfo()!!.getName().toString())
                        } else {
                            header.dynamicEtiquette.addDynamicTag(R.layout.tag_live)
                        }
                    } else {
                        header.dynamicEtiquette.addDynamicTag(R.layout.tag_live)
                    }
                } else {
                    header.llScheduled.visibility = View.VISIBLE
                    setAirDateTexts(video, header.llScheduled)
                }
            } else {
                header.overlayRed.visibility = View.GONE
                header.overlayBlue.visibility = View.VISIBLE
                if (video.isFullOrTeaserLayout()) {
                    header.dynamicEtiquette.addDynamicTag(R.layout.tag_generic,
                            video.layoutInformation!!.getTagInfo()!!.getName().toString(),
                            true)
                }
            }

            if (video.hasMetatag(ContentTag.EXCLUSIVE.toString())) {
                header.dynamicEtiquette.addDynamicTag(R.layout.tag_exclusive)
            }

            // The subscription image is only made visible here; bindContent hides it at the start
            // of every focus change so it does not carry over to items without subscriptions.
            if (video.hasSubscriptions()) {
                header.ivSubscriptionTag.visibility = View.VISIBLE
                GlideHeightLoader(header.ivSubscriptionTag, video.subscriptionImageUrl).load()
            }
        }
    }

    /**
     * Chooses the header layout by content type: VIDEO draws the full video header, CHANNEL shows
     * the container's name and thumbnail with every other field cleared, and any other type is
     * treated as the SeeMore entry, with the image hidden.
     */
    private fun bindContent(fragmentContentListener: FragmentContentListener) {
        header.ivSubscriptionTag.visibility = View.GONE
        when {
            fragmentContentListener.getContentType() === ItemType.VIDEO -> {
                header.headerImage.visibility = View.VISIBLE
                val item = fragmentContentListener as Video
                bindVideoHeader(item)
            }
            fragmentContentListener.getContentType() === ItemType.CHANNEL -> {
                header.overlayRed.visibility = View.GONE
                header.overlayBlue.visibility = View.GONE

                header.headerImage.visibility = View.VISIBLE
                val chProgram = fragmentContentListener as Container
                header.title.text = chProgram.getNamesString()
                GlideDiskCacheLoader(header.headerImage, chProgram.getThumbnailString()).onImageReady()
                header.description.text = ""
                header.tvSportName.text = ""
                header.tvCompetitionName.text = ""
                header.dateMatchday.setDateAndMatchday("", "")
                header.llScheduled.visibility = View.GONE
                header.dynamicEtiquette.removeAllViews()
            }
            else -> {
                header.overlayRed.visibility = View.GONE
                header.overlayBlue.visibility = View.GONE

                val more = fragmentContentListener as SeeMore
                // Falls back to an empty title when the fragment has no context, as when it is no
                // longer attached.
                val title = fragment.context?.getString(R.string.see_more) ?: ""
                header.title.text = title
                header.headerImage.visibility = View.GONE
                header.description.text = ""
                // The sport field is reused to show the name of the container the see-more entry
                // belongs to.
                header.tvSportName.text = more.name
                header.tvCompetitionName.text = ""
                header.dateMatchday.setDateAndMatchday("", "")
                header.llScheduled.visibility = View.GONE
                header.dynamicEtiquette.removeAllViews()
            }
        }
    }

    /**
     * Every row uses the same layout; the view type is not consulted.
     */
    override fun onCreateViewHolder(p1: ViewGroup, p2: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(LayoutInflater.from(p1.context).inflate(
                R.layout.tv_item_front_channel, p1, false))
    }

    /**
     * Looks up the row's views once per holder; the horizontal list uses TvLinearLayoutManager in
     * horizontal orientation, declares a fixed size and takes no part in nested scrolling.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView = itemView.findViewById<View>(R.id.item_front_channel_root)
        val channelName = itemView.findViewById<TextView>(R.id.tv_channel_name)
        val exclusiveIcon = itemView.findViewById<ImageView>(R.id.iv_exclusive_icon_tv)
        /**
         * Stays null until the first bind, which is how onBindViewHolder knows whether this
         * holder's focus listener was already registered.
         */
        var focusListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null
        val contentView = itemView.findViewById<RecyclerView>(R.id.rv_front_channel_content).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = TvLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
    }
}
