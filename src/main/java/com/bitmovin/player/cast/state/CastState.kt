package com.bitmovin.player.cast.state

import com.bitmovin.player.cast.PlayerState
import com.bitmovin.player.cast.getLiveOffsetSeconds
import com.bitmovin.player.cast.getLiveWindowSeconds
import com.bitmovin.player.cast.getPlaybackPositionSeconds
import com.bitmovin.player.cast.getStreamDurationSeconds
import com.bitmovin.player.cast.getVolumePercent
import com.bitmovin.player.cast.isBuffering
import com.bitmovin.player.cast.isIdle
import com.bitmovin.player.cast.isPlayingOrBuffering
import com.bitmovin.player.cast.isLiveStream
import com.bitmovin.player.config.track.AudioTrack
import com.bitmovin.player.config.track.SubtitleTrack
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient

/**
 * Creates PlayerState from the current MediaStatus
 */
internal fun PlayerState.createUpdate(
    status: MediaStatus?,
    subtitle: SubtitleTrack?,
    audio: AudioTrack?,
    currentTime: Double?,
): PlayerState = copy(
    isConnected = status != null,
    isPlaying = status.isPlayingOrBuffering(),
    isIdle = status.isIdle,
    isEnded = status.isIdle,
    isBuffering = status.isBuffering,
    isLive = status?.X0().isLiveStream(),
    volume = status.getVolumePercent(),
    currentTime = currentTime ?: status.getPlaybackPositionSeconds(),
    duration = if (status?.X0().isLiveStream()) Double.POSITIVE_INFINITY else status?.X0().getStreamDurationSeconds(),
    liveWindowSeconds = if (status?.X0().isLiveStream()) status.getLiveWindowSeconds() else 0.0,
    liveOffsetSeconds = if (status?.X0().isLiveStream()) status.getLiveOffsetSeconds() else 0.0,
    subtitle = subtitle ?: this.subtitle,
    audio = audio ?: this.audio,
)

/**
 * Null when there is no current cast session or it has no remote media client. Callers here use
 * ?.let, so they skip their work in that case.
 */
val CastContext.remoteMediaClient: RemoteMediaClient?
    get() = sessionManager.currentCastSession?.remoteMediaClient
