/*
 * Video categories, each tied to a string resource id, so a category renders as localized display
 * text instead of its constant name.
 */
package es.zenvivex.laligatvott.common.enums

import androidx.annotation.StringRes
import es.zenvivex.laligatvott.common.StringResIds
import es.zenvivex.laligatvott.common.k.LaLigaApplication

/**
 * Enum para los diferentes tipos de videos que existen.
 */
enum class VideoCategory private constructor(@StringRes private val nameId: Int) {
    UNKNOWN(StringResIds.video_category_unknown),
    HIGHLIGHTS(StringResIds.video_category_highlights),
    MATCH(StringResIds.video_category_match),
    PRESS_ROOM(StringResIds.video_category_press_room),
    LIVESTREAM(StringResIds.video_category_livestream),
    DEFERRED(StringResIds.video_category_deferred),
    SHOW(StringResIds.video_category_show),
    PREVIEW(StringResIds.video_category_preview),
    REPORTAGES(StringResIds.video_category_reportages),
    MEETING(StringResIds.video_category_meeting),
    RACE(StringResIds.video_category_race);

    /**
     * Looks the text up through LaLigaApplication.instance on every call, so the application
     * instance must already exist; the result follows the resources of the current configuration.
     */
    override fun toString(): String {
        return LaLigaApplication.instance.resources.getString(this.nameId)
    }
}
