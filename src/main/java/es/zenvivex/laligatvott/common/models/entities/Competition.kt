/*
 * Room entity and Gson model of a sports competition, keyed by id, with localized full and short
 * names, a code, an optional logo, seasons and a sport type. Seasons are stored through
 * SeasonConverter, and isSelected reads a private flag that starts false.
 */
package es.zenvivex.laligatvott.common.models.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import es.zenvivex.laligatvott.common.models.entities.helpers.LocalizedString
import es.zenvivex.laligatvott.common.models.entities.helpers.Season
import es.zenvivex.laligatvott.common.enums.SportType
import es.zenvivex.laligatvott.common.room.typeconverters.SeasonConverter

import java.io.Serializable

@Entity
class Competition : Serializable {
    @SerializedName("id")
    @Expose
    @PrimaryKey
    var id: String = ""

    @SerializedName("name")
    @Expose
    var name: LocalizedString = LocalizedString()

    /**
     * Gson can write null into this field; the getter then returns a new empty LocalizedString, so
     * readers never get null.
     */
    @SerializedName("shortName")
    @Expose
    var shortName: LocalizedString? = LocalizedString()
        get() = field ?: LocalizedString()

    @SerializedName("code")
    @Expose
    var code: String = ""

    @SerializedName("logoUrl")
    @Expose
    var logoUrl: String? = null

    @TypeConverters(SeasonConverter::class)
    @SerializedName("seasons")
    @Expose
    var seasons: List<Season>? = null

    @SerializedName("sportType")
    @Expose
    var sportType: SportType? = null

    private var selected: Boolean = false

    fun isSelected(): Boolean = selected
}
