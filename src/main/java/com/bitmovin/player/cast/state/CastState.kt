/*
 * Maps a Cast MediaStatus snapshot onto a copy of the current PlayerState. A null status yields
 * isConnected false. isEnded needs an idle status whose m0() equals IDLE_REASON_FINISHED. For live
 * media, duration is positive infinity and the window and offset come from the status; otherwise
 * both are 0.0. A non-null currentTime overrides the position taken from the status. A null
 * subtitle or audio keeps the previous track, so this update never clears a track.
 */
package com.bitmovin.player.cast.state

import com.bitmovin.player.cast.MediaInfoExtensionsKt
import com.bitmovin.player.cast.MediaStatusTracksKt
import com.bitmovin.player.cast.PlayerState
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
    isPlaying = MediaStatusTracksKt.isPlayingOrBuffering(status),
    isIdle = MediaStatusTracksKt.isIdle(status),
    isEnded = MediaStatusTracksKt.isIdle(status) && status?.m0() == MediaStatus.IDLE_REASON_FINISHED,
    isBuffering = MediaStatusTracksKt.isBuffering(status),
    isLive = MediaInfoExtensionsKt.isLiveStream(status?.X0()),
    volume = MediaStatusTracksKt.getVolumePercent(status),
    currentTime = currentTime ?: MediaStatusTracksKt.getPlaybackPositionSeconds(status),
    duration = if (MediaInfoExtensionsKt.isLiveStream(status?.X0())) Double.POSITIVE_INFINITY else MediaInfoExtensionsKt.getStreamDurationSeconds(status?.X0()),
    liveWindowSeconds = if (MediaInfoExtensionsKt.isLiveStream(status?.X0())) MediaStatusTracksKt.getLiveWindowSeconds(status) else 0.0,
    liveOffsetSeconds = if (MediaInfoExtensionsKt.isLiveStream(status?.X0())) MediaStatusTracksKt.getLiveOffsetSeconds(status) else 0.0,
    subtitle = subtitle ?: this.subtitle,
    audio = audio ?: this.audio,
)

/**
 * Resolved anew on each access, never cached. It is null when there is no current cast session or
 * the session has no client.
 */
val CastContext.remoteMediaClient: RemoteMediaClient?
    get() = sessionManager.currentCastSession?.remoteMediaClient
