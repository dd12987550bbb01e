/*
 * Contract for picking one text out of a LocalizedString for a given device language string.
 */
package es.zenvivex.laligatvott.common.localization

import es.zenvivex.laligatvott.common.models.entities.helpers.LocalizedString

interface LocalizedTextSelector {

    fun resolve(localizedString: LocalizedString, deviceLanguage: String): String
}
