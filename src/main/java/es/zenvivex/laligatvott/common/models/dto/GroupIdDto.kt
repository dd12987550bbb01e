/*
 * Carries one optional group id under the JSON key "groupId", null when the key is absent.
 */
package es.zenvivex.laligatvott.common.models.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GroupIdDto(
    @Expose
    @SerializedName("groupId")
    val groupId: String? = null
)
