/*
 * Holds the selected teams, which stay null until the setter stores the given list; Java reads
 * them as a plain field.
 */
package es.zenvivex.laligatvott.common.core.helpers

import es.zenvivex.laligatvott.common.models.entities.helpers.Team

class TeamSelection {

    @JvmField
    var selectedTeams: List<Team>? = null

    fun setSelectedTeams(selectedSports: List<Team>) {
        selectedTeams = selectedSports
    }
}
