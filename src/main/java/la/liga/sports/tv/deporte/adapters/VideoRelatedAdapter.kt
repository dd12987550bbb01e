/*
 * Binds Video entities into related-video rows that show a thumbnail, texts, a matchday date, an
 * optional duration, tag chips and a subscription badge. onBindViewHolder first resets per-row
 * state that recycling could leave behind. It then takes a livestream path, where bindLiveStatus
 * adds a live tag or shows the scheduled date through bindAirDate, or an on-demand path with
 * bindDuration and an optional generic tag. Clicks deliver the bound Video to the callback from
 * setOnItemClickListener. setVideos replaces the list from an iterator and rebinds everything.
 */
package la.liga.sports.tv.deporte.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatvott.common.helpers.addDynamicTag
import es.zenvivex.laligatvott.common.helpers.toDayMonthFormat
import es.zenvivex.laligatvott.common.helpers.toHourFormat
import es.zenvivex.laligatvott.common.listeners.ResultCallback
import es.zenvivex.laligatvott.common.loaderimage.glide.GlideDiskCacheLoader
import es.zenvivex.laligatvott.common.loaderimage.glide.GlideHeightLoader
import es.zenvivex.laligatvott.common.models.entities.videos.Video
import es.zenvivex.laligatvott.common.views.components.DateMatchdayView
import la.liga.sports.tv.deporte.R
import java.util.Date

class VideoRelatedAdapter(
    context: Context,
    @DrawableRes
    private val thumbnailBackground: Int,
    private var videos: List<Video>
) : RecyclerView.Adapter<VideoRelatedAdapter.VideoRelatedViewHolder>() {

    class VideoRelatedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ViewGroup = itemView.findViewById(R.id.item_container)
        val thumbnail: ImageView = itemView.findViewById(R.id.iv_thumbnail_video_related)
        val scheduledContainer: LinearLayout = itemView.findViewById(R.id.ll_scheduled)
        val dynamicEtiquette: LinearLayout = itemView.findViewById(R.id.dynamic_etiquette_related)
        val sportName: TextView = itemView.findViewById(R.id.tv_sport_name)
        val competitionName: TextView = itemView.findViewById(R.id.tv_competition_name)
        val title: TextView = itemView.findViewById(R.id.tv_video_title)
        val duration: TextView = itemView.findViewById(R.id.duration_video)
        val matchdayDate: DateMatchdayView = itemView.findViewById(R.id.date_matchday)
        val subscriptionTag: ImageView = itemView.findViewById(R.id.iv_subscription_tag)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): VideoRelatedViewHolder {
        return VideoRelatedViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.tv_item_related_video, viewGroup, false)
        )
    }

    override fun onBindViewHolder(viewHolder: VideoRelatedViewHolder, position: Int) {

        // Binding is skipped entirely for RecyclerView.NO_POSITION (-1), which would otherwise
        // index videos out of range.
        if (position != RecyclerView.NO_POSITION) {

            val video = videos[position]

            GlideDiskCacheLoader(viewHolder.thumbnail, video.thumbnailText).onImageReady()

            // The badge is hidden first and shown again only when the video has subscriptions, so
            // a recycled row never keeps another video's badge.
            viewHolder.subscriptionTag.visibility = View.GONE
            viewHolder.container.setBackgroundResource(thumbnailBackground)
            viewHolder.container.onFocusChangeListener = VideoFocusListener(viewHolder)
            // The lambda captures this position's video, so a click delivers the Video that was
            // bound. setOnItemClickListener must run before the first click, or reading the
            // lateinit property throws UninitializedPropertyAccessException.
            viewHolder.itemView.setOnClickListener { onItemClickListener.onResult(video) }

            // Tags are added fresh on every bind, and clearing them first stops chips from earlier
            // binds piling up in a recycled row.
            viewHolder.dynamicEtiquette.removeAllViews()

            viewHolder.title.text = video.name.toString()
            viewHolder.sportName.text = video.layoutType
            viewHolder.competitionName.text = video.competition?.name?.toString() ?: ""
            viewHolder.matchdayDate.setDateAndMatchday(
                video.formattedAirDate,
                video.matchdayName
            )


            // Livestreams show no duration and no date in the matchday view; bindLiveStatus
            // renders their status instead.
            if (video.isLivestream()) {
                viewHolder.matchdayDate.hideDateAndDot()
                bindLiveStatus(video, viewHolder)
                viewHolder.duration.visibility = View.GONE
            } else {
                viewHolder.scheduledContainer.visibility = View.GONE
                bindDuration(viewHolder, video)
                // Full or teaser layouts get a generic short tag named from the layout's tag info.
                // The !! operators require layoutInformation and its tag info to be present for
                // such videos.
                if (video.isFullOrTeaserLayout()) {
                    viewHolder.dynamicEtiquette.addDynamicTag(
                        R.layout.tag_generic_short,
                        video.layoutInformation!!.getTagInfo()!!.getName().toString(),
                        true
                    )
                }
            }


            if (video.hasSubscriptions()) {
                viewHolder.subscriptionTag.visibility = View.VISIBLE
                GlideHeightLoader(viewHolder.subscriptionTag, video.subscriptionImageUrl).load()
            }
        }
    }

    private fun bindDuration(
        viewholder: VideoRelatedViewHolder,
        video: Video,
    ) {
        // Only durations above one second are shown: 2 seconds displays formattedDuration, while 0
        // or 1 hides the view.
        if (video.durationSeconds > 1)
        {
            viewholder.duration.visibility = View.VISIBLE
            viewholder.duration.text = video.formattedDuration
        }
        else
            viewholder.duration.visibility = View.GONE
    }

    private fun bindLiveStatus(
        video: Video,
        viewholder: VideoRelatedViewHolder,
    ) {
        val isLive = video.isLive()
        // A live video hides the scheduled container and adds a live tag. The tag carries the tag
        // info's name when that name is non-empty and has no label otherwise.
        if (isLive) {
            viewholder.scheduledContainer.visibility = View.GONE

            if (video.layoutInformation?.getTagInfo() != null
                && video.layoutInformation?.getTagInfo()?.getName().toString().isNotEmpty()
            ) {
                viewholder.dynamicEtiquette.addDynamicTag(
                    R.layout.tag_live,
                    video.layoutInformation!!.getTagInfo()!!.getName().toString()
                )
            } else {
                viewholder.dynamicEtiquette.addDynamicTag(
                    R.layout.tag_live
                )
            }
        } else {
            // A livestream that is not live yet shows its scheduled container, filled with the air
            // date's day-month and hour.
            viewholder.scheduledContainer.visibility = View.VISIBLE
            bindAirDate(video, viewholder.scheduledContainer)
        }
    }

    private fun bindAirDate(video: Video, view: View) {

        // Both text views are looked up inside the container passed in, not in the whole row.
        val airDate = Date(video.airDate)
        val textViewDate = view.findViewById<TextView>(R.id.tv_thumbnail_date)
        textViewDate.text = airDate.toDayMonthFormat()

        val textViewHour = view.findViewById<TextView>(R.id.tv_thumbnail_hour)
        textViewHour.text = airDate.toHourFormat()
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    fun setVideos(videos: Iterator<Video>){
        // An empty iterator leaves the current list untouched. A non-empty one is copied into a
        // new ArrayList that replaces the list given to the constructor.
        if(videos.hasNext())
        {
            this.videos = ArrayList<Video>()
            while(videos.hasNext())
            {
                (this.videos as ArrayList<Video>).add(videos.next())
            }

        }
        // Called in both cases, so every visible row is rebound even when the list did not change.
        notifyDataSetChanged()
    }

    private lateinit var onItemClickListener: ResultCallback<Video>

    fun setOnItemClickListener(onItemClickListener: ResultCallback<Video>) {
        this.onItemClickListener = onItemClickListener
    }


}
