/*
 * Shows followed sports as at most 25 rows, each naming one sport on a filled rounded background.
 * When there are more than 25, the 25th row instead reads the number of sports not shown followed
 * by a localized more-sports label.
 */
package la.liga.sports.tv.deporte.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatvott.common.models.entities.helpers.Sport
import la.liga.sports.tv.deporte.R

class FollowedSportAdapter(private var sports: List<Sport>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SportViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.tv_item_followed_sport, viewGroup, false)
        return SportViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Caps the row count at 25, so 30 sports give 25 rows.
        return if (sports.size <= 25) sports.size else 25
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        viewHolder as SportViewHolder
        val sport = sports[position]
        // Position 24 is reached only when there are at least 25 sports, so sports.size != 25 here
        // means more than 25. With 30 sports, rows 0-23 show sports and this row reads 6 and the
        // label.
        if (position == 24 && sports.size != 25) {
            val text = (sports.size - 24).toString() + " " +
                    viewHolder.nameView.resources.getString(R.string.more_sports)
            viewHolder.nameView.text = text
        } else {
            // Regular rows set alpha and background on every bind.
            viewHolder.nameView.text = sport.name.toString()
            viewHolder.backgroundLayout.alpha = 1.0f
            viewHolder.backgroundLayout.setBackgroundResource(R.drawable.blue_button_sports_rounded_stroke_filled)
        }
    }

    class SportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val backgroundLayout: LinearLayout = itemView.findViewById(R.id.ll_sport_background)
        val nameView: TextView = itemView.findViewById(R.id.tv_sport_name)
    }
}
