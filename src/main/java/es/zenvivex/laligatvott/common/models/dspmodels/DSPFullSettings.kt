/*
 * Wraps DSP settings grouped into inner lists and reports whether the favourite sport ids setting
 * holds a non-empty JSON array.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import es.zenvivex.laligatvott.common.enums.UserSetting

import org.json.JSONArray
import org.json.JSONException

/**
 * @property list of a list of dsp settings.
 */
class DSPFullSettings(val list: List<List<DSPSettingDto>>) {

    val favoriteSportIdsAvailable: Boolean
        get() {
            try {

                // Only the first entry of each inner list is checked, and the first group whose
                // setting matches FAVOURITE_SPORT_IDS, ignoring case, decides the result; e.g.
                // "[3,7]" gives true and "[]" false, while malformed JSON is printed and gives
                // false, as does no match.
                for (settings in list) {
                    if (settings.isNotEmpty()) {
                        if (settings[0].setting.equals(
                                UserSetting.FAVOURITE_SPORT_IDS.toString(),
                                ignoreCase = true
                            )
                        ) {
                            return JSONArray(settings[0].appConfiguration).length() != 0
                        }
                    }
                }

            } catch (e1: JSONException) {
                e1.printStackTrace()
            }

            return false
        }
}
