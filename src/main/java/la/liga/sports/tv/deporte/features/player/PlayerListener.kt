/*
 * Callbacks a player reports: readiness, end, errors, state changes including ad start and end,
 * progress and bitrate.
 */
package la.liga.sports.tv.deporte.features.player

interface PlayerListener {

    enum class PlayerState2 {
        PLAYING,
        PAUSED,
        BUFFERING,
        AD_STARTED,
        AD_ENDED
    }

    fun onPlayerReady()

    fun onPlaybackEnded()

    fun onPlayerError()
    fun onStateChanged(playerState: PlayerState2?)

    fun onProgressChanged(progress: Float)

    fun onBitrateChanged(bitrate: Int)
}
