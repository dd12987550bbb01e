/*
 * Renders a growing list of video cards in a RecyclerView. Items arrive through addVideos, which
 * appends them and notifies only the inserted range. bindVideo then casts each item to Video and
 * fills in the thumbnail, texts, status tags, exclusive gradient and subscription badge. Because
 * holders are reused, bindVideo first hides the subscription badge and removes old tag views
 * before adding the ones for the current video. A card click hands the adapter's fragment to the
 * item's onFragmentReady.
 */
package la.liga.sports.tv.deporte.adapters

import android.view.LayoutInflater
import android.view.View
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
import es.zenvivex.laligatvott.common.loaderimage.glide.GlideHeightLoader
import es.zenvivex.laligatvott.common.loaderimage.glide.PicassoLoader
import es.zenvivex.laligatvott.common.models.entities.Container
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.enums.ContentTag
import es.zenvivex.laligatvott.common.views.components.DateMatchdayView
import la.liga.sports.tv.deporte.R
import java.util.Date

class VideoAdapter(
    private val fragment: Fragment,
    private val container: Container,
    private val listener: ContainerListener?
) : RecyclerView.Adapter<VideoAdapter.VideoViewHolder>() {

    /**
     * Items in display order; every entry must be a Video for the cast in bindVideo to succeed.
     */
    private val videos: MutableList<FragmentContentListener> = mutableListOf()

    class VideoViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val thumbnail: ImageView = rootView.findViewById(R.id.iv_video_image)
        val titleText: TextView = rootView.findViewById(R.id.tv_video_title)
        val competitionText: TextView = rootView.findViewById(R.id.tv_competition_name)
        val sportText: TextView = rootView.findViewById(R.id.tv_sport_name)
        val durationText: TextView = rootView.findViewById(R.id.duration_video)
        val exclusiveGradient: ImageView = rootView.findViewById(R.id.gradient_exclusive)
        val etiquetteLayout: LinearLayout = rootView.findViewById(R.id.dynamic_etiquette)
        val selectedLayout: LinearLayout = rootView.findViewById(R.id.ll_selected)
        val liveTopDateLayout: LinearLayout = rootView.findViewById(R.id.ll_live_top_date)
        val dateMatchday: DateMatchdayView = rootView.findViewById(R.id.date_matchday)
        val subscriptionTag: ImageView = rootView.findViewById(R.id.iv_subscription_tag)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): VideoViewHolder {
        val view =
                LayoutInflater
                        .from(viewGroup.context)
                        .inflate(R.layout.tv_item_video, viewGroup, false)
        return VideoViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: VideoViewHolder, position: Int) {
        bindVideo(viewHolder, position)
    }

    private fun bindVideo(holder: VideoViewHolder, position: Int) {
        // Reset first so a recycled holder never keeps the badge of a previous video; the badge is
        // shown again at the end only when this video has subscriptions.
        holder.subscriptionTag.visibility = View.GONE
        val video = videos[position] as Video
        // Stamps the adapter's container id onto the model each time the item is bound.
        video.containerId = container.id

        holder.rootView.setOnClickListener {
            videos[position].onFragmentReady(fragment)
        }

        // etiquetteLayout is rebuilt on every bind, so its old child views are removed before any
        // new tags go in.
        holder.etiquetteLayout.removeAllViews()

        // Only the last card points focus-right at itself, so the D-pad cannot move past the end.
        // For 5 videos, position 4 gets its own id, while positions 0 to 3 keep NO_ID and the
        // default focus search.
        holder.rootView.nextFocusRightId = if (position == videos.size - 1) holder.rootView.id else View.NO_ID

        // The thumbnail is loaded only when its string form is non-empty; an empty value clears
        // the image a recycled holder showed.
        if (video.thumbnails.toString().isNotEmpty()) {
            PicassoLoader(holder.thumbnail, video.thumbnails.toString()).onImageReady()
        } else {
            holder.thumbnail.setImageDrawable(null)
        }

        holder.sportText.text = video.layoutType
        // A missing competition or competition name shows an empty string.
        holder.competitionText.text = video.competition?.name?.toString() ?: ""
        holder.titleText.text = video.name.toString()

        holder.dateMatchday.setDateAndMatchday(video.formattedAirDate, video.matchdayName)

        // Livestreams hide the date, dot and duration and use the live selection background. A
        // live one gets a live tag, named from the layout's tag info when that exists. A scheduled
        // one gets a scheduled tag plus a day, month and hour block.
        if (video.isLivestream()) {
            holder.dateMatchday.hideDateAndDot()
            holder.durationText.visibility = View.GONE
            holder.selectedLayout.setBackgroundResource(R.drawable.selected_video_live)
            holder.etiquetteLayout.visibility = View.VISIBLE
            if (video.isLive()) {
                if (video.layoutInformation != null) {
                    if (video.layoutInformation?.getTagInfo() != null) {
                        holder.etiquetteLayout.addDynamicTag(
                            R.layout.tag_live,
                            video.layoutInformation?.getTagInfo()!!.getName().toString()
                        )
                    } else {
                        holder.etiquetteLayout.addDynamicTag(
                            R.layout.tag_live
                        )
                    }
                } else {
                    holder.etiquetteLayout.addDynamicTag(R.layout.tag_live)
                }
                holder.liveTopDateLayout.visibility = View.GONE
            } else {
                holder.etiquetteLayout.addDynamicTag(R.layout.tag_scheduled)
                holder.liveTopDateLayout.visibility = View.VISIBLE
                bindAirDate(video, holder.liveTopDateLayout)
            }
        } else {
            holder.liveTopDateLayout.visibility = View.GONE
            holder.selectedLayout.setBackgroundResource(R.drawable.selected_video)
            bindSubtitle(holder, video)
            // The !! assertions require layoutInformation and its tag info to be set whenever
            // isFullOrTeaserLayout() returns true; a null there throws.
            if (video.isFullOrTeaserLayout()) {
                holder.etiquetteLayout.addDynamicTag(
                    R.layout.tag_generic,
                    video.layoutInformation!!.getTagInfo()!!.getName().toString(),
                    true
                )
            }
        }

        // The exclusive gradient is toggled for every card, and the exclusive tag is added after
        // any status tag already placed in etiquetteLayout.
        val isExclusiveContent = video.hasMetatag(ContentTag.EXCLUSIVE.toString())

        setViewVisible(isExclusiveContent, holder.exclusiveGradient)

        if (isExclusiveContent) {
            holder.etiquetteLayout.visibility = View.VISIBLE
            holder.etiquetteLayout.addDynamicTag(
                R.layout.tag_exclusive
            )
        }

        if (video.hasSubscriptions()) {
            holder.subscriptionTag.visibility = View.VISIBLE
            GlideHeightLoader(holder.subscriptionTag, video.subscriptionImageUrl)
                    .load()
        }
    }

    /**
     * Builds a Date from airDate and writes its day, short month and hour into the three text
     * views inside the given layout.
     */
    private fun bindAirDate(video: Video, view: View) {
        val airDate = Date(video.airDate)
        view.findViewById<TextView>(R.id.tv_live_top_date_day).text = airDate.toDayFormat()
        view.findViewById<TextView>(R.id.tv_live_top_date_month).text = airDate.toShortMonthFormat()
        view.findViewById<TextView>(R.id.tv_live_top_date_hour).text = airDate.toHourFormat()
    }

    private fun bindSubtitle(holder: VideoViewHolder, video: Video) {
        // Duration is shown only above one second: 0 or 1 hides it, while 2 shows
        // formattedDuration.
        if (video.durationSeconds > 1) {
            holder.durationText.visibility = View.VISIBLE
            holder.durationText.text = video.formattedDuration
        } else {
            holder.durationText.visibility = View.GONE
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden view takes no space.
     */
    private fun setViewVisible(show: Boolean, view: ImageView) {
        if (show) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Ids are positions, so an id follows whatever item sits at that index.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemCount(): Int = videos.size

    fun clear() {
    }

    /**
     * Appends without touching earlier items. With 10 videos and 5 new ones, it notifies an insert
     * of 5 items starting at 10; an empty list notifies a range of 0.
     */
    fun addVideos(newVideoList: List<FragmentContentListener>) {
        val initialSize = videos.size
        videos.addAll(newVideoList)
        notifyItemRangeInserted(initialSize, newVideoList.size)
    }
}
