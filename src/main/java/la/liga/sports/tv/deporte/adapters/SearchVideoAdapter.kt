/*
 * Binds search-result videos to TV list rows, choosing each row's tags, selection background,
 * duration label and date block from whether the video is a livestream, live now, or a full or
 * teaser item. onBindViewHolder does the work, calling bindDurationLabel and bindAirDate, and
 * resets every state-dependent view on each pass because holders are recycled. A click hands the
 * video to the owning SearchFragment through onFragmentReady.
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
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatvott.common.helpers.addDynamicTag
import es.zenvivex.laligatvott.common.helpers.toDayFormat
import es.zenvivex.laligatvott.common.helpers.toHourFormat
import es.zenvivex.laligatvott.common.helpers.toShortMonthFormat
import es.zenvivex.laligatvott.common.loaderimage.glide.GlideHeightLoader
import es.zenvivex.laligatvott.common.loaderimage.glide.PicassoLoader
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.views.components.DateMatchdayView
import java.util.Date
import la.liga.sports.tv.deporte.R
import la.liga.sports.tv.deporte.features.search.SearchFragment

class SearchVideoAdapter(
    private val fragment: SearchFragment,
    private val videos: List<Video>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class SearchVideoViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val root = itemView
        val thumbnail: ImageView = itemView.findViewById(R.id.iv_video_image)
        val title: TextView = itemView.findViewById(R.id.tv_video_title)
        val competitionName: TextView = itemView.findViewById(R.id.tv_competition_name)
        val sportName: TextView = itemView.findViewById(R.id.tv_sport_name)
        val durationView: TextView = itemView.findViewById(R.id.duration_video)
        val dynamicTag: LinearLayout = itemView.findViewById(R.id.dynamic_etiquette)
        val selectedLayout: LinearLayout = itemView.findViewById(R.id.ll_selected)
        val liveDateLayout: LinearLayout = itemView.findViewById(R.id.ll_live_top_date)
        val matchdayView: DateMatchdayView = itemView.findViewById(R.id.date_matchday)
        val subscriptionTag: ImageView = itemView.findViewById(R.id.iv_subscription_tag)

    }

    /**
     * Fills the day, month and hour text views inside the given layout from airDate, which Date
     * reads as epoch milliseconds.
     */
    private fun bindAirDate(video: Video, ll: View) {
        val date = Date(video.airDate)
        val dayFormat = date.toDayFormat()
        val monthFormat = date.toShortMonthFormat()
        val hour = date.toHourFormat()

        ll.findViewById<TextView>(R.id.tv_live_top_date_day).text = dayFormat
        ll.findViewById<TextView>(R.id.tv_live_top_date_month).text = monthFormat
        ll.findViewById<TextView>(R.id.tv_live_top_date_hour).text = hour
    }

    /**
     * Only a duration above 1 second is shown: 90 shows the formatted label, while 0 or 1 hides
     * it.
     */
    private fun bindDurationLabel(holder: SearchVideoViewHolder, video: Video) {
        if (video.durationSeconds > 1) {
            holder.durationView.visibility = VISIBLE
            holder.durationView.text = video.formattedDuration
        } else {
            holder.durationView.visibility = GONE
        }
    }

    override fun getItemCount() = videos.count()

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as SearchVideoViewHolder
        val video = videos[position]

        // Hidden first and shown again at the end only for videos with subscriptions, so a
        // recycled row keeps no old tag.
        holder.subscriptionTag.visibility = GONE
        holder.root.setOnClickListener {
            videos[position].onFragmentReady(fragment)
        }
        // On the last row, right-focus points at the row's own id so D-pad focus stays in the
        // list; other rows use NO_ID and fall back to normal focus search.
        holder.root.nextFocusRightId = if (position == videos.size - 1) holder.root.id else View.NO_ID
        // Tags are added fresh below, so those left from a recycled row are cleared first.
        holder.dynamicTag.removeAllViews()
        // A missing or empty thumbnail clears the image instead of showing the previous row's
        // picture.
        if (video.thumbnails?.toString()?.isNotEmpty() == true) {
            PicassoLoader(holder.thumbnail, video.thumbnails.toString()).onImageReady()
        } else {
            holder.thumbnail.setImageDrawable(null)
        }
        holder.sportName.text = video.layoutType
        holder.competitionName.text = video.competition?.name?.toString() ?: ""
        holder.title.text = video.name.toString()
        holder.matchdayView.setDateAndMatchday(video.formattedAirDate, video.matchdayName)

        // Livestreams hide the date dot and duration and use the live background; one that is live
        // now gets a live tag, a scheduled one gets a scheduled tag plus the day, month and hour
        // block.
        if (video.isLivestream()) {
            holder.matchdayView.hideDateAndDot()
            holder.durationView.visibility = GONE
            holder.selectedLayout.setBackgroundResource(R.drawable.selected_video_live)
            holder.dynamicTag.visibility = VISIBLE
            if (video.isLive()) {
                val layoutInformation = video.layoutInformation
                val tagInfo = layoutInformation?.getTagInfo()
                // With no tag info or an empty tag name the live tag is added without custom text;
                // otherwise the tag name labels it.
                if (tagInfo == null || tagInfo.getName().toString().isEmpty()) {
                    holder.dynamicTag.addDynamicTag(R.layout.tag_live)
                } else {
                    holder.dynamicTag.addDynamicTag(R.layout.tag_live, tagInfo.getName().toString())
                }
                holder.liveDateLayout.visibility = GONE
            } else {
                holder.dynamicTag.addDynamicTag(R.layout.tag_scheduled)
                holder.liveDateLayout.visibility = VISIBLE
                bindAirDate(video, holder.liveDateLayout)
            }
        } else {
            holder.liveDateLayout.visibility = GONE
            holder.selectedLayout.setBackgroundResource(R.drawable.selected_video)
            bindDurationLabel(holder, video)
            // Full or teaser videos get a generic tag labeled with the layout's tag name, so
            // layoutInformation and its tag info must be non-null here or the !! throws.
            if (video.isFullOrTeaserLayout()) {
                holder.dynamicTag.addDynamicTag(R.layout.tag_generic, video.layoutInformation!!.getTagInfo()!!.getName().toString(), true)
            }
        }

        if (video.hasSubscriptions()) {
            holder.subscriptionTag.visibility = VISIBLE
            GlideHeightLoader(holder.subscriptionTag, video.subscriptionImageUrl).load()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.tv_item_search, viewGroup, false)
        return SearchVideoViewHolder(view)
    }
}
