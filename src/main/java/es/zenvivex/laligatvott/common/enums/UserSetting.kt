/*
 * Keys of user settings; toString gives the camelCase key, e.g. FAVOURITE_TEAM_IDS gives
 * "favouriteTeamIds".
 */
package es.zenvivex.laligatvott.common.enums

enum class UserSetting private constructor(private val setting: String) {

    COUNTRY("country"),
    FAVOURITE_TEAM_IDS("favouriteTeamIds"),
    FAVOURITE_SPORT_IDS("favouriteSportIds"),
    FAVOURITE_VIDEO_IDS("favouriteVideoIds"),
    STARTED_VIDEO_IDS("startedVideoIds"),
    PROGRAMMED_VIDEO_IDS("programmedVideoIds");


    override fun toString(): String {
        return setting
    }
}
