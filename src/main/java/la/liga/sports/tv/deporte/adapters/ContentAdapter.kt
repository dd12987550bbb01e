/*
 * Fills a RecyclerView from one Container. The list holds the container's sub-containers first,
 * then its videos, then an optional see-more entry, all kept in one items list that reload
 * rebuilds. getItemViewType maps each entry to a view type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder sends each holder class to its own bind method.
 * Channel and see-more rows report clicks to the ContainerListener, while video rows call
 * dataCallback and then the item's onFragmentReady with the fragment.
 */
package la.liga.sports.tv.deporte.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatvott.common.helpers.addDynamicTag
import es.zenvivex.laligatvott.common.helpers.toDayFormat
import es.zenvivex.laligatvott.common.helpers.toHourFormat
import es.zenvivex.laligatvott.common.helpers.toShortMonthFormat
import es.zenvivex.laligatvott.common.listeners.ContainerListener
import es.zenvivex.laligatvott.common.listeners.FragmentContentListener
import es.zenvivex.laligatvott.common.loaderimage.glide.GlideDiskCacheLoader
import es.zenvivex.laligatvott.common.loaderimage.glide.GlideHeightLoader
import es.zenvivex.laligatvott.common.loaderimage.glide.PicassoLoader
import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.models.entities.SeeMore
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.enums.ContentTag
import es.zenvivex.laligatvott.common.enums.ItemType
import es.zenvivex.laligatvott.common.views.components.DateMatchdayView
import java.util.Date
import java.util.Locale
import la.liga.sports.tv.deporte.R

/**
 * Items are typed as FragmentContentListener, and the binders cast them to Container or Video by
 * position, so the view type chosen for a position must match the entry stored there.
 */
class ContentAdapter(
    private val fragment: Fragment,
    private val container: Container,
    private val verticalChannelViewType: Int = 0,
    private val listener: ContainerListener?,
    val dataCallback: (String, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled by refreshItems; each reload empties it first.
     */
    private val items = mutableListOf<FragmentContentListener>()
    /**
     * Fixed view-type ids 1 to 3; the vertical channel type comes from the constructor, defaults
     * to 0, and is handled by the else branch of onCreateViewHolder.
     */
    private val videoViewType = 1
    private val squareChannelViewType = 2
    private val seeMoreViewType = 3

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Takes the old size before clearing so the removal notice covers every previous row, then
     * refreshItems inserts and announces the new rows; on an empty list this posts a removal of
     * zero items.
     */
    fun reload() {
        val count = items.size
        items.clear()
        notifyItemRangeRemoved(0, count)
        refreshItems()
    }

    /**
     * Clicks send this sub-container to the listener, the background loads through the
     * disk-caching Glide loader, and the gradient shows only for entries carrying the exclusive
     * metatag.
     */
    private fun bindVerticalChannel(holder: VerticalChannelViewHolder, position: Int) {
        val channelContainer = items[position] as Container
        setItemClick(holder.rootView, channelContainer)
        holder.nameView.text = channelContainer.getNamesString()
        GlideDiskCacheLoader(holder.backgroundView, channelContainer.getThumbnailString()).onImageReady()
        setViewVisible(channelContainer.hasMetatag(ContentTag.EXCLUSIVE.toString()), holder.gradientView)
    }

    /**
     * The see-more row opens the adapter's own container, not an entry from items.
     */
    private fun bindSeeMore(holder: SeeMoreViewHolder) {
        setItemClick(holder.rootView, container)
    }

    /**
     * Square rows show the name upper-cased in the default locale and request the image only when
     * the thumbnail string is non-empty.
     */
    private fun bindSquareChannel(holder: SquareChannelViewHolder, position: Int) {
        val channelContainer = items[position] as Container
        setItemClick(holder.rootView, channelContainer)
        holder.titleView.text = channelContainer.getNamesString().uppercase(Locale.getDefault())
        if (channelContainer.getThumbnailString().isNotEmpty()) {
            PicassoLoader(holder.backgroundView, channelContainer.getThumbnailString()).onImageReady()
        }
        setViewVisible(channelContainer.hasMetatag(ContentTag.EXCLUSIVE.toString()), holder.gradientView)
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden image takes no layout space.
     */
    private fun setViewVisible(setVisibility: Boolean, view: ImageView) {
        if (setVisibility) {
            view.visibility = VISIBLE
        } else {
            view.visibility = GONE
        }
    }

    /**
     * Steps run in order because a recycled holder keeps earlier state. A livestream that is live
     * gets a live tag and no date block; a livestream not yet live gets a scheduled tag plus day,
     * month and hour; other videos get a duration and, for full or teaser layouts, a generic tag.
     * An exclusive tag, when present, is added after these.
     */
    private fun bindVideo(holder: VideoViewHolder, position: Int) {
        // The badge is hidden up front and shown again at the end only when the video has
        // subscriptions.
        holder.subscriptionView.visibility = GONE
        val video = items[position] as Video
        // Writes the adapter's container id onto the video model on every bind.
        video.containerId = container.id

        // The position is captured at bind time; the callback receives the video id and that
        // position, then the item itself is handed the fragment.
        holder.rootView.setOnClickListener {
            dataCallback(video.id, position)
            items[position].onFragmentReady(fragment)
        }

        // addDynamicTag appends views, so tags left on a reused holder are removed first.
        holder.etiquetteLayout.removeAllViews()

        // The last row names its own view id as the right-hand focus target; every other row sets
        // NO_ID so default focus search applies.
        holder.rootView.nextFocusRightId = if (position == (items.size - 1)) holder.rootView.id else View.NO_ID

        // Without a thumbnail the drawable is cleared so a reused view does not keep the previous
        // image.
        if (video.thumbnails.toString().isNotEmpty()) {
            PicassoLoader(holder.thumbnailView, video.thumbnails.toString()).onImageReady()
        } else {
            holder.thumbnailView.setImageDrawable(null)
        }

        holder.sportView.text = video.layoutType
        holder.competitionView.text = video.competition?.name?.toString() ?: ""
        holder.titleView.text = video.name.toString()
        holder.matchdayView.setDateAndMatchday(video.formattedAirDate, video.matchdayName)

        // Livestreams drop the date, dot and duration and use the live selection background with a
        // visible tag strip.
        if (video.isLivestream()) {
            holder.matchdayView.hideDateAndDot()
            holder.durationView.visibility = GONE
            holder.selectedLayout.setBackgroundResource(R.drawable.selected_video_live)
            holder.etiquetteLayout.visibility = VISIBLE
            if (video.isLive()) {
                // The tag name is passed only when tag info exists and its name text is not empty;
                // otherwise the plain live tag layout is added.
                if (video.layoutInformation?.getTagInfo() != null &&
                    video.layoutInformation?.getTagInfo()?.getName().toString().isNotEmpty()
                ) {
                    holder.etiquetteLayout.addDynamicTag(
                        R.layout.tag_live,
                        video.layoutInformation?.getTagInfo()?.getName().toString()
                    )
                } else {
                    holder.etiquetteLayout.addDynamicTag(R.layout.tag_live)
                }
                holder.liveDateLayout.visibility = GONE
            } else {
                holder.etiquetteLayout.addDynamicTag(R.layout.tag_scheduled)
                holder.liveDateLayout.visibility = VISIBLE
                bindLiveDate(video, holder.liveDateLayout)
            }
        } else {
            holder.liveDateLayout.visibility = GONE
            holder.selectedLayout.setBackgroundResource(R.drawable.selected_video)
            bindVideoDuration(holder, video)
            // Full or teaser layouts get a generic tag carrying the layout's tag name.
            if (video.isFullOrTeaserLayout()) {
                holder.etiquetteLayout.addDynamicTag(
                    R.layout.tag_generic,
                    video.layoutInformation!!.getTagInfo()!!.getName().toString(),
                    true
                )
            }
        }

        // Exclusive content shows the exclusive overlay, makes the tag strip visible and adds the
        // exclusive tag after any tag placed above.
        val isExclusive = video.hasMetatag(ContentTag.EXCLUSIVE.toString())
        setViewVisible(isExclusive, holder.exclusiveView)

        if (isExclusive) {
            holder.etiquetteLayout.visibility = VISIBLE
            holder.etiquetteLayout.addDynamicTag(R.layout.tag_exclusive)
        }

        if (video.hasSubscriptions()) {
            holder.subscriptionView.visibility = VISIBLE
            GlideHeightLoader(holder.subscriptionView, video.subscriptionImageUrl).load()
        }
    }

    /**
     * Sub-containers are inserted at index 0, before any entries already present.
     */
    private fun prependItems() = with(items) {
        addAll(0, container.subContainers)
        notifyItemRangeInserted(0, container.subContainers.size)
    }

    /**
     * Adds one see-more entry after everything else, only when the container has an external id,
     * and notifies the new last index.
     */
    private fun appendSeeMore() = with(items) {
        if (container.hasExternalId()) {
            add(SeeMore(container.getNamesString()))
            notifyItemInserted(size - 1)
        }
    }

    /**
     * A null video list counts as empty. The insert range starts at the old size: with 2
     * sub-containers and 3 videos, size becomes 5 and the notice covers positions 2 to 4.
     */
    private fun appendVideos() = with(items) {
        val videos = container.videos ?: listOf()
        addAll(videos)
        notifyItemRangeInserted(size - videos.size, videos.size)
    }

    /**
     * The call order sets the positions: sub-containers, then videos, then see-more. For 2
     * sub-containers, 3 videos and an external id, rows 0-1 are channels, 2-4 are videos and 5 is
     * see-more, six rows in all.
     */
    private fun refreshItems() = with(items) {
        prependItems()
        appendVideos()
        appendSeeMore()
    }

    /**
     * The listener is optional; with none set, clicks do nothing.
     */
    private fun setItemClick(view: View, container: Container) {
        view.setOnClickListener {
            listener?.onContainerClick(container)
        }
    }

    /**
     * Builds a Date from airDate and writes day, short month and hour into the three text views
     * inside the live date block, looking them up on each bind.
     */
    private fun bindLiveDate(video: Video, view: View) {
        val dateMillis = Date(video.airDate)
        val day = view.findViewById<TextView>(R.id.tv_live_top_date_day)
        day.text = dateMillis.toDayFormat()
        val month = view.findViewById<TextView>(R.id.tv_live_top_date_month)
        month.text = dateMillis.toShortMonthFormat()
        val time = view.findViewById<TextView>(R.id.tv_live_top_date_hour)
        time.text = dateMillis.toHourFormat()
    }

    /**
     * The duration label shows only above one second; a value of 0 or 1 hides it.
     */
    private fun bindVideoDuration(holder: VideoViewHolder, video: Video) {
        if (video.durationSeconds > 1) {
            holder.durationView.visibility = VISIBLE
            holder.durationView.text = video.formattedDuration
        } else {
            holder.durationView.visibility = GONE
        }
    }

    /**
     * Videos and see-more entries map by content type. Every other entry is a channel, shown
     * square only when the adapter's container id equals a fixed id compared ignoring case, and
     * otherwise shown with the constructor's vertical type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if (item.getContentType() == ItemType.VIDEO) {
            videoViewType
        } else if (item.getContentType() == ItemType.SEE_MORE) {
            seeMoreViewType
        } else {
            val isTopSquareChannel =
                container.id.equals("8c8bcf16-fcdb-de34-492c-31df3b2a4aad", true)
            if (isTopSquareChannel) {
                squareChannelViewType
            } else {
                verticalChannelViewType
            }
        }
    }

    /**
     * Any view type other than square, video or see-more inflates the vertical channel layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            squareChannelViewType -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.tv_item_square_channel, viewGroup, false)
                SquareChannelViewHolder(view)
            }

            videoViewType -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.tv_item_video, viewGroup, false)
                VideoViewHolder(view)
            }

            seeMoreViewType -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.tv_item_see_more, viewGroup, false)
                SeeMoreViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.tv_item_vertical_channel, viewGroup, false)
                VerticalChannelViewHolder(view)
            }
        }
    }

    /**
     * Dispatch goes by holder class, and any holder not matched above is cast to
     * VerticalChannelViewHolder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is VideoViewHolder -> {
                bindVideo(viewHolder, position)
            }

            is SquareChannelViewHolder -> {
                bindSquareChannel(viewHolder, position)
            }

            is SeeMoreViewHolder -> {
                bindSeeMore(viewHolder)
            }

            else -> {
                bindVerticalChannel(viewHolder as VerticalChannelViewHolder, position)
            }
        }
    }

    /**
     * Holders look up their child views once when inflated, so binding does not search the view
     * tree for these.
     */
    class VideoViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val thumbnailView: ImageView = rootView.findViewById(R.id.iv_video_image)
        val titleView: TextView = rootView.findViewById(R.id.tv_video_title)
        val competitionView: TextView = rootView.findViewById(R.id.tv_competition_name)
        val sportView: TextView = rootView.findViewById(R.id.tv_sport_name)
        val durationView: TextView = rootView.findViewById(R.id.duration_video)
        val exclusiveView: ImageView = rootView.findViewById(R.id.gradient_exclusive)
        val etiquetteLayout: LinearLayout = rootView.findViewById(R.id.dynamic_etiquette)
        val selectedLayout: LinearLayout = rootView.findViewById(R.id.ll_selected)
        val liveDateLayout: LinearLayout = rootView.findViewById(R.id.ll_live_top_date)
        val matchdayView: DateMatchdayView = rootView.findViewById(R.id.date_matchday)
        val subscriptionView: ImageView = rootView.findViewById(R.id.iv_subscription_tag)
    }

    class SquareChannelViewHolder constructor(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        val backgroundView: ImageView = rootView.findViewById(R.id.iv_background_channel)
        val titleView: TextView = rootView.findViewById(R.id.tv_title_channel)
        val gradientView: ImageView = rootView.findViewById(R.id.gradient_exclusive)
    }

    class VerticalChannelViewHolder constructor(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        val nameView: TextView = rootView.findViewById(R.id.tv_name)
        val gradientView: ImageView = rootView.findViewById(R.id.gradient_exclusive)
        val backgroundView: ImageView = rootView.findViewById(R.id.iv_background_channel)
    }

    class SeeMoreViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)
}
