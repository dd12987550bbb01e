/*
 * Picks the Spanish or English text of a LocalizedString by looking for substrings in the
 * lowercased language value, falling back to the Spanish text otherwise.
 */
package es.zenvivex.laligatvott.common.localization.impl

import es.zenvivex.laligatvott.common.localization.LocalizedTextSelector
import es.zenvivex.laligatvott.common.models.entities.helpers.LocalizedString

class DeviceLanguageTextSelector : LocalizedTextSelector {
    override fun resolve(localizedString: LocalizedString, deviceLanguage: String): String {
        return if (deviceLanguage.lowercase().contains("spa")) {
            localizedString.getSpanishString()
        } else if (deviceLanguage.lowercase().contains("eng")) {
            // A null English text falls back to Spanish, but an empty one is returned as is.
            // Because spa is tested first, a value containing both spa and eng gets Spanish.
            localizedString.englishString ?: localizedString.getSpanishString()
        }else
            // Any other language prefers a non-empty English text and falls back to Spanish
            localizedString.englishString?.takeIf { it.isNotEmpty() } ?: localizedString.getSpanishString()

    }

}
