/*
 * Room entity and Gson model for a team, keyed by id, carrying its names, slug, logo URL and
 * Season.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import java.io.Serializable

@Entity
class Team : Serializable {

    @Expose
    var logoUrl: String? = null

    @Expose
    var name: String? = null

    @Expose
    var nickname: String? = null

    @Expose
    var shortname: String? = null

    @Expose
    var slug: String? = null

    @Expose
    var season: Season? = null

    @Expose
    @PrimaryKey
    var id: String = ""

    var isSelected: Boolean = false

    fun toggleSelected() {
        isSelected = !isSelected
    }
}
