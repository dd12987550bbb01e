package la.liga.sports.tv.deporte.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bitmovin.player.config.track.AudioTrack
import la.liga.sports.tv.deporte.binding.ItemAudioBinding

/** Audio track rows; the active one is marked, and a click marks the clicked track and reports it. */
class TvAudioAdapter(private val onSelect: (AudioTrack) -> Unit) :
    RecyclerView.Adapter<TvAudioAdapter.AudioViewHolder>() {

    private var tracks: List<AudioTrack> = emptyList()
    private var activeIndex = -1

    class AudioViewHolder(val binding: ItemAudioBinding) : RecyclerView.ViewHolder(binding.root)

    fun setTracks(tracks: List<AudioTrack>, activeIndex: Int) {
        this.tracks = tracks
        this.activeIndex = activeIndex
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioViewHolder {
        val holder = AudioViewHolder(ItemAudioBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        holder.binding.root.setOnClickListener {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                activeIndex = position
                notifyDataSetChanged()
                onSelect(tracks[position])
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: AudioViewHolder, position: Int) {
        holder.binding.setText(tracks[position].label)
        holder.binding.setActive(position == activeIndex)
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int = tracks.size
}
