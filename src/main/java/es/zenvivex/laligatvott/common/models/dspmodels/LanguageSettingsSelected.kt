/*
 * Room entity, also read by Gson, storing the chosen language, country and three-letter country
 * code; both constructors set id to 1, so every instance shares that primary key.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.Locale
import java.util.MissingResourceException

import timber.log.Timber

@Entity
class LanguageSettingsSelected {
    @PrimaryKey
    var id: Int = 0

    @SerializedName("Language")
    @Expose
    var language: String? = null
        private set

    @SerializedName("Country")
    @Expose
    var country: String? = null
        private set

    var iso3Country: String? = null
        private set

    /**
     * Room builds rows through this constructor.
     */
    constructor(language: String, country: String?, iso3Country: String?) {
        this.id = 1
        this.language = language
        this.country = country
        this.iso3Country = iso3Country
    }

    /**
     * Room ignores this constructor, which fills the fields from the default locale. When
     * isO3Country throws MissingResourceException, the error is logged and the two-letter country
     * code is stored in its place.
     */
    @Ignore
    constructor() {
        this.id = 1
        this.language = Locale.getDefault().language
        this.country = Locale.getDefault().country
        try {
            this.iso3Country = Locale.getDefault().isO3Country
        } catch (e: MissingResourceException) {
            Timber.e(e)
            this.iso3Country = Locale.getDefault().country
        }
    }

}
