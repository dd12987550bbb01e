/*
 * Stores the selected sports; the setter replaces the list reference, which starts as an empty
 * list.
 */
package es.zenvivex.laligatvott.common.core.helpers

import es.zenvivex.laligatvott.common.models.entities.helpers.Sport

class SportSelection {

    private var selectedSports: List<Sport> = mutableListOf()

    fun setSelectedSports(selectedSports: List<Sport>) {
        this.selectedSports = selectedSports
    }
}
