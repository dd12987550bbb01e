/*
 * Maps a season object from JSON through Gson: competition, start and end dates, logo, name,
 * matchdays and teams. Only id, logoUrl, name and teams are readable from outside the class, and
 * only id can be assigned from outside.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Season : Serializable  {

    @Expose
    @SerializedName("competitionId")
    private var competitionId: LocalizedString? = null

    /**
     * Stays 0 when the JSON has no "endDate", and startDate behaves the same way.
     */
    @Expose
    @SerializedName("endDate")
    private var endDate: Long = 0

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("startDate")
    private var startDate: Long = 0

    @Expose
    @SerializedName("logoUrl")
    var logoUrl: String? = null
        private set

    @Expose
    @SerializedName("matchdays")
    private var matchdays: List<Matchday>? = null

    @Expose
    @SerializedName("name")
    var name: LocalizedString? = null
        private set

    @Expose
    @SerializedName("shortName")
    private var shortname: LocalizedString? = null

    /**
     * Each Team can hold its own Season, so the two types can nest inside each other when
     * serialized.
     */
    @Expose
    @SerializedName("teams")
    var teams: List<Team>? = null
        private set
}
