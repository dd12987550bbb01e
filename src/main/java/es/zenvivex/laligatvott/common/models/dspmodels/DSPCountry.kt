/*
 * Gson model of a country record, filled from capitalized JSON keys such as CountryCode and
 * FlagPictureUrl. Every field is private and nullable, so Gson or reflection is the only way they
 * are read or written.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DSPCountry {
    @SerializedName("Prefix")
    @Expose
    private var prefix: String? = null

    @SerializedName("CountryCode")
    @Expose
    private var countryCode: String? = null

    @SerializedName("Description")
    @Expose
    private var description: String? = null

    /**
     * Alias arrives as a JSON array of strings.
     */
    @SerializedName("Alias")
    @Expose
    private var alias: List<String>? = null

    @SerializedName("FlagThumbnailUrl")
    @Expose
    private var flagThumbnailUrl: String? = null

    @SerializedName("FlagPictureUrl")
    @Expose
    private var flagPictureUrl: String? = null

    @SerializedName("Language")
    @Expose
    private var language: String? = null
}
