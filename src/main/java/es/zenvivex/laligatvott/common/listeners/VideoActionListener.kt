/*
 * Three callbacks for a Video being clicked, added or removed.
 */
package es.zenvivex.laligatvott.common.listeners

import es.zenvivex.laligatvott.common.models.entities.videos.Video

interface VideoActionListener{
    fun onVideoClicked(video: Video)
    fun onVideoAdded(video: Video)
    fun onVideoRemoved(video: Video)
}
