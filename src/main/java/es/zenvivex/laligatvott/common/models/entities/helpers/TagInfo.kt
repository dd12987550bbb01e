/*
 * Wraps the localized "name" of a tag parsed by Gson; getName returns an empty LocalizedString
 * when the name is null.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TagInfo (name: LocalizedString?) : Serializable {

    @Expose
    @SerializedName("name")
    private var name: LocalizedString? = name

    fun getName(): LocalizedString = name ?: LocalizedString()
}
