/*
 * Serializable Gson model of a name-value pair; name is read from the LocalizedString key, and
 * both fields are private.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ExtendedProperty : Serializable {
    @SerializedName("LocalizedString")
    @Expose
    private var name: String? = null

    @SerializedName("Value")
    @Expose
    private var value: String? = null
}
