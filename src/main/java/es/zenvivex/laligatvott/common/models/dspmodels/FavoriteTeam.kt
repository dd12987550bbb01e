/*
 * Gson model pairing a team id with an order value, which defaults to 0.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import com.google.gson.annotations.SerializedName

class FavoriteTeam {
    @SerializedName("order")
    private var order = 0

    @SerializedName("teamId")
    private var teamId: String? = null
}
