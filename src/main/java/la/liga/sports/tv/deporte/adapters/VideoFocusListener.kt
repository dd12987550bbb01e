/*
 * Mirrors focus on a related-video row onto the hovered state of its sport, competition, title and
 * date views, so their hover styling follows the focused row.
 */
package la.liga.sports.tv.deporte.adapters

import android.view.View

internal class VideoFocusListener(private val holder: VideoRelatedAdapter.VideoRelatedViewHolder) :
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        holder.sportName.isHovered = hasFocus
        holder.competitionName.isHovered = hasFocus
        holder.title.isHovered = hasFocus
        holder.matchdayDate.setHovered(hasFocus)
    }
}
