/*
 * Gson model of one user setting: setting names it and appConfiguration carries its value as JSON
 * text. Both have private setters, so Gson fills them when it reads a response.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DSPSettingDto {

    @SerializedName("IdUser")
    @Expose
    private var idUser: String? = null

    @SerializedName("IdClient")
    @Expose
    private var idClient: String? = null

    @SerializedName("Setting")
    @Expose
    var setting: String? = null
        private set

    /**
     * JSON content of the setting, kept as a string.
     */
    @SerializedName("AppConfiguration")
    @Expose
    var appConfiguration: String? = null
        private set
}
