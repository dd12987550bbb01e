package la.liga.sports.tv.deporte.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatvott.common.enums.ContentTag
import es.zenvivex.laligatvott.common.listeners.ItemClickListener
import es.zenvivex.laligatvott.common.loaderimage.glide.GlideDiskCacheLoader
import es.zenvivex.laligatvott.common.models.entities.Container
import la.liga.sports.tv.deporte.R

/** Channel tiles in a four-column grid; a click reports the tile and its position. */
class ContainersAdapter(
    private val items: List<Container>,
    private val listener: ItemClickListener,
    recyclerView: RecyclerView
) : RecyclerView.Adapter<ContainersAdapter.ChannelViewHolder>() {

    init {
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4)
    }

    class ChannelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_title_channel)
        val background: ImageView = view.findViewById(R.id.iv_background_channel)
        val gradient: ImageView = view.findViewById(R.id.gradient_exclusive)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val holder = ChannelViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.tv_item_square_channel, parent, false)
        )
        holder.itemView.setOnClickListener { listener.onItemClick(it, holder.adapterPosition) }
        return holder
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val container = items[position]
        holder.title.text = container.getNamesString()
        GlideDiskCacheLoader(holder.background, container.getThumbnail()).onImageReady()
        val exclusive = container.hasMetatag(ContentTag.EXCLUSIVE.toString())
        holder.gradient.visibility = if (exclusive) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int = items.size
}
