/*
 * Extends VideoActionListener with one more callback that receives a Video.
 */
package app.heartbeat

import es.zenvivex.laligatvott.common.listeners.VideoActionListener
import es.zenvivex.laligatvott.common.models.entities.videos.Video

interface VideoCallback : VideoActionListener {
    fun onVideo(video: Video)
}
