/*
 * Room entity for a selectable sport, keyed by id, with a local flag that toggleSelected flips.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose

@Entity
class Sport {

    @Expose
    var name: LocalizedString? = null

    @Expose
    @PrimaryKey
    var id: String = ""

    var isSelected: Boolean = false

    fun toggleSelected() {
        isSelected = !isSelected
    }
}
