/*
 * These are Android string resource ids, typed with @StringRes so lint checks each use. They let
 * models and helpers refer to resources by name, without reaching into R directly.
 */
package es.zenvivex.laligatvott.common

import androidx.annotation.StringRes

/** The common module's string resources that models and helpers name. */
object StringResIds {
    @StringRes val favoriteChannel = R.string.favoriteChannel
    @StringRes val myChannel = R.string.myChannel
    @StringRes val playingChannel = R.string.playingChannel
    @StringRes val liveChannel = R.string.liveChannel
    @StringRes val completeDateFormat = R.string.completeDateFormat
    /**
     * Unlike the names around it, this property is upper case, while its resource is lower-case
     * positive_button.
     */
    @StringRes val POSITIVE_BUTTON = R.string.positive_button
    /**
     * There is one id per video category label, and each property has the same name as its
     * resource.
     */
    @StringRes val video_category_unknown = R.string.video_category_unknown
    @StringRes val video_category_highlights = R.string.video_category_highlights
    @StringRes val video_category_match = R.string.video_category_match
    @StringRes val video_category_press_room = R.string.video_category_press_room
    @StringRes val video_category_livestream = R.string.video_category_livestream
    @StringRes val video_category_deferred = R.string.video_category_deferred
    @StringRes val video_category_show = R.string.video_category_show
    @StringRes val video_category_preview = R.string.video_category_preview
    @StringRes val video_category_reportages = R.string.video_category_reportages
    @StringRes val video_category_meeting = R.string.video_category_meeting
    @StringRes val video_category_race = R.string.video_category_race
}
