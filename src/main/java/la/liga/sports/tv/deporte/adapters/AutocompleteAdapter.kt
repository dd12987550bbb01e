/*
 * Shows a list of strings as clickable rows in a RecyclerView, each inflated from
 * AutocompleteItemBinding. Every row reports clicks through one shared listener, which receives
 * the clicked row's view rather than the string, so a caller that needs the text reads it back
 * from that view.
 */
package la.liga.sports.tv.deporte.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import la.liga.sports.tv.deporte.binding.AutocompleteItemBinding

class AutocompleteAdapter(
    private val items: List<String>,
    private val clickListener: (View) -> Unit
) : RecyclerView.Adapter<AutocompleteAdapter.AutocompleteViewHolder>() {

    override fun onBindViewHolder(holder: AutocompleteViewHolder, position: Int) {
        holder.bind(items[position], clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutocompleteViewHolder {
        val binding = AutocompleteItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AutocompleteViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class AutocompleteViewHolder(private val binding: AutocompleteItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The click handler is set again on each bind because a recycled holder moves between
         * strings.
         */
        fun bind(name: String, clickListener: (View) -> Unit) {
            binding.tvAutocomplete.text = name
            binding.root.setOnClickListener {
                clickListener.invoke(it)
            }
        }
    }
}
