package com.bitmovin.player.cast

import com.bitmovin.player.config.track.AudioTrack
import com.bitmovin.player.config.track.SubtitleTrack

/**
 * The cast receiver's playback state: sent as JSON by the V2 receiver, built from the media status
 * for V3. Times are in seconds, volume in percent.
 */
data class PlayerState(
    val isConnected: Boolean = false,
    val isPlaying: Boolean = false,
    val isIdle: Boolean = true,
    val isEnded: Boolean = false,
    val isBuffering: Boolean = false,
    val isLive: Boolean = false,
    val volume: Int = 100,
    val currentTime: Double = 0.0,
    val duration: Double = 0.0,
    val liveWindowSeconds: Double = 0.0,
    val liveOffsetSeconds: Double = 0.0,
    val subtitle: SubtitleTrack? = null,
    val audio: AudioTrack? = null,
    val droppedFrames: Int = 0,
    val audioBufferLength: Double = 0.0,
    val videoBufferLength: Double = 0.0,
) {
    fun hasEnded(): Boolean = isEnded

    fun isStalled(): Boolean = isBuffering
}
