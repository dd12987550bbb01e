/*
 * Lists followed teams with logo and nickname, showing at most 28 rows. When there are more, the
 * last row replaces the team with the number of teams not shown and a localized more-teams label.
 */
package la.liga.sports.tv.deporte.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatvott.common.loaderimage.glide.GlideHeightPlaceholderLoader
import es.zenvivex.laligatvott.common.models.entities.helpers.Team
import la.liga.sports.tv.deporte.R

class FollowedTeamAdapter(private val teams: List<Team>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // Caps the row count at 28, so 40 teams give 28 rows.
        return if (teams.size <= 28) teams.size else 28
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val team = teams[position]
        viewHolder as TeamViewHolder
        // Reached only with more than 28 teams: with 40, rows 0-26 show teams and row 27 reads 13
        // plus the label, with no logo loaded.
        if (position == 27 && teams.size != 28) {
            val text = (teams.size - 27).toString() + " " +
                    viewHolder.nameView.resources.getString(R.string.more_teams)
            viewHolder.nameView.text = text
        } else {
            // A missing logo URL is passed to the placeholder loader as an empty string.
            GlideHeightPlaceholderLoader(viewHolder.logoView, team.logoUrl ?: "").onImageReady()
            viewHolder.nameView.text = team.nickname
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TeamViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.tv_item_circle_channel_followed, viewGroup, false)
        return TeamViewHolder(view)
    }

    class TeamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logoView: ImageView = itemView.findViewById(R.id.iv_background_channel)
        val nameView: TextView = itemView.findViewById(R.id.name_team)
    }
}
