/*
 * Lists sports as data-bound rows that report clicks through SportSelectionListener and can hand
 * focus back to one preselected row. selectedPosition is shared by every holder: a click stores
 * the clicked position, and the first bind at that position requests focus and resets it to -1.
 */
package la.liga.sports.tv.deporte.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatvott.common.models.entities.helpers.Sport
import la.liga.sports.tv.deporte.binding.SportItemBinding

class SportAdapter(
    private val sports: List<Sport>,
    private var selectedPosition: Int,
    private val listener: SportAdapter.SportSelectionListener
) : RecyclerView.Adapter<SportAdapter.SportViewHolder>() {

    /**
     * Inner so each holder can read and write the adapter's selectedPosition and sports list.
     */
    inner class SportViewHolder(private val binding: SportItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(sport: Sport) {
            binding.sport = sport
            // Applies the binding immediately so the row shows its sport before focus may be
            // requested below.
            binding.executePendingBindings()
            binding.container.setOnClickListener {
                // Stored so the next bind of this row requests focus once.
                selectedPosition = adapterPosition
                listener.onSportSelected(sports[selectedPosition])
            }
            // Give focus back to the selected item once, then clear the selection
            if (adapterPosition == selectedPosition) {
                binding.container.requestFocus()
                selectedPosition = -1
            }
        }
    }

    interface SportSelectionListener {
        fun onSportSelected(sport: Sport)
    }

    override fun onBindViewHolder(holder: SportViewHolder, position: Int) {
        holder.bind(sports[position])
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SportViewHolder {
        val binding = SportItemBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return SportViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return sports.size
    }
}
