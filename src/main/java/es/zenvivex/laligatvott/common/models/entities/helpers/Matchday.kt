/*
 * Describes a competition stage parsed by Gson and builds a display label from its localized name
 * and numeric id.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Matchday : Serializable {

    @Expose
    @SerializedName("longname")
    private var longName: LocalizedString? = null

    @Expose
    @SerializedName("name")
    private var name: LocalizedString? = null

    /**
     * -1 means no id, and both text getters then leave the number out.
     */
    @Expose
    @SerializedName("id")
    private var id = -1

    /**
     * The name is rendered via LocalizedString.toString. With name "Jornada" and id 5, the label
     * is "Jornada 5"; with no name, it is "5"; with id -1, only the name shows.
     */
    public fun getDisplayName() =
        if (id != -1) (name?.let { "$it " } ?: "") + getIdText()
        else (name?.toString() ?: "")
    public fun getIdText() = if (id != -1) "$id" else ""
}
