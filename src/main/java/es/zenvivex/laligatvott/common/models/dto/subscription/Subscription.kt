/*
 * Minimal Gson-mapped subscription reference holding only a nullable id and name, Serializable for
 * passing between components.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Subscription(
    @SerializedName("id") @Expose var id: String?,
    @SerializedName("name") @Expose var name: String?
) : Serializable
