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
     * Set player volume.
     * @param volume
     */
    fun setVolume(volume: Int)

    /**
     * Seek to a time on the video.
     * @param time to seek
     */
    fun seekTo(time: Int)

    /**
     * Set playback speed.
     * @param speed
     */
    fun setPlaybackSpeed(speed: Float)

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
