/*
 * Holds an English and a Spanish text parsed by Gson from the "en" and "es" keys, and picks one
 * for display. getPreferredString favours Spanish and falls back to English, while toString hands
 * the object to a DeviceLanguageTextSelector along with the device's language code.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import es.zenvivex.laligatvott.common.localization.LocalizedTextSelector
import es.zenvivex.laligatvott.common.localization.impl.DeviceLanguageTextSelector
import java.io.Serializable
import java.util.Locale

class LocalizedString() : Serializable {

    @Expose
    @SerializedName("en")
    var englishString: String? = null
        private set

    @Expose
    @SerializedName("es")
    private var spanishString: String? = ""

    fun getSpanishString(): String = spanishString ?: ""

    /**
     * Null and empty both count as missing: with es="" and en="Final", the result is "Final"; with
     * both missing, it is an empty string.
     */
    fun getPreferredString(): String = 
        spanishString?.takeIf { it.isNotEmpty() } ?: englishString?.takeIf { it.isNotEmpty() } ?: ""

    /**
     * Puts one text into both languages, so every accessor returns the same value.
     */
    constructor(defaultName: String?) : this() {
        this.englishString = defaultName
        this.spanishString = defaultName
    }

    constructor(english: String?, spanish: String?) : this() {
        this.englishString = english
        this.spanishString = spanish
    }

    override fun toString(): String {
        val locale = Locale.getDefault()
        // getISO3Language gives three-letter codes such as "spa" or "eng", not two-letter ones.
        val languageCode = locale.getISO3Language()
        val localizedTextSelector: LocalizedTextSelector = DeviceLanguageTextSelector()
        return localizedTextSelector.resolve(this, languageCode)
    }
}
