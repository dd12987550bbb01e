package app.player

import com.bitmovin.player.config.media.AdaptiveSource
import com.bitmovin.player.config.media.DASHSource
import com.bitmovin.player.config.media.HLSSource
import com.bitmovin.player.config.media.SmoothSource
import es.zenvivex.laligatvott.common.models.entities.videos.Video

/**
 * Factory for creating AdaptiveSource based on video format.
 */
class AdaptiveSourceFactory(private val video: Video) {

    /**
     * Creates the appropriate AdaptiveSource based on video format.
     * @return AdaptiveSource for the video manifest (DASH, HLS, or Smooth)
     */
    fun createSource(): AdaptiveSource {
        // DASH is checked before HLS, so a video flagged as both gets a DASH source. Anything
        // flagged as neither falls back to Smooth Streaming.
        return when {
            video.isDash() -> DASHSource(video.getManifestSource())
            video.isHls() -> HLSSource(video.getManifestSource())
            else -> SmoothSource(video.getManifestSource())
        }
    }
}
