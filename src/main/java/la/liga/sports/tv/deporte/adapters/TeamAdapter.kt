/*
 * Shows a season's teams as data-bound rows with a centered shield image, reporting clicks through
 * TeamSelectionListener. The teams are copied once from the season at construction, so later
 * changes to season.teams do not show here. selectedPosition acts as a one-shot focus target
 * shared by all holders: a click stores the position, and the first bind there requests focus and
 * sets it back to -1.
 */
package la.liga.sports.tv.deporte.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatvott.common.loaderimage.glide.GlideHeightCenterLoader
import es.zenvivex.laligatvott.common.models.entities.helpers.Season
import es.zenvivex.laligatvott.common.models.entities.helpers.Team
import la.liga.sports.tv.deporte.binding.TeamItemBinding

class TeamAdapter(
    season: Season,
    private var selectedPosition: Int,
    private val listener: TeamAdapter.TeamSelectionListener
) : RecyclerView.Adapter<TeamAdapter.TeamViewHolder>() {

    private val teams: MutableList<Team> = mutableListOf()

    /**
     * A null teams collection leaves the list empty, so the adapter reports zero rows.
     */
    init {
        val currentTeams = season.teams?.toList()
        if (currentTeams != null) {
            teams.addAll(currentTeams)
        }
    }

    inner class TeamViewHolder(private val binding: TeamItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(team: Team) {
            GlideHeightCenterLoader(binding.shieldImage, team.logoUrl ?: "").onImageReady()
            binding.team = team
            binding.executePendingBindings()
            binding.container.setOnClickListener {
                // Example: clicking row 3 sets selectedPosition to 3 and sends teams[3]; the next
                // bind of row 3 requests focus and sets it to -1.
                selectedPosition = adapterPosition
                listener.onTeamSelected(teams[selectedPosition])
            }
            // Give focus back to the selected item once, then clear the selection
            if (adapterPosition == selectedPosition) {
                binding.container.requestFocus()
                selectedPosition = -1
            }
        }
    }

    interface TeamSelectionListener {
        fun onTeamSelected(team: Team)
    }

    override fun onBindViewHolder(holder: TeamViewHolder, position: Int) {
        holder.bind(teams[position])
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TeamViewHolder {
        val binding = TeamItemBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return TeamViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return teams.size
    }
}
