package app.player

import com.bitmovin.player.config.track.AudioTrack

/**
 * Interface for player control actions.
 */
interface PlayerControls {
    /**
     * Play current video.
     */
    fun play()

    /**
     * Pause current video.
     */
    fun pause()

    /**
     * Seeks back from the current position.
     * @param seconds how far back to move
     */
    fun seekBackward(seconds: Int)

    /**
     * Seeks forward from the current position.
     * @param seconds how far forward to move
     */
    fun seekForward(seconds: Int)

    /**
     * Seeks to an absolute position on the video.
     * @param timeInSeconds position to seek to, in seconds
     */
    fun seekTo(timeInSeconds: Float)

    /**
     * Switches audio to the track for the given language.
     */
    fun selectAudioLanguage(language: String)

    /**
     * Audio tracks offered by the current source.
     */
    fun getAvailableAudio(): Array<AudioTrack>

    /**
     * Audio track currently in use.
     */
    fun getCurrentAudio(): AudioTrack
}
