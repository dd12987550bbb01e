/*
 * Gson request body recording a user action as an action id, client id and context data, all set
 * at construction.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserAction(
    @field:SerializedName("ActionId")
    @field:Expose private val actionId: String,
    @field:SerializedName("ClientId")
    @field:Expose private val clientId: String,
    @field:SerializedName("ContextData")
    @field:Expose private val contextData: String
)
