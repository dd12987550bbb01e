/*
 * Forwards player commands to the remote media client of the current cast session, and exposes
 * player events by delegating PlayerEventEmitter to the CastStateController. sendMessage is the
 * only entry point for commands. It ignores calls while this startable is not running and
 * dispatches on the command string to private helpers. Each helper posts its work through
 * Util.runOnMainThread with mainHandler. It does nothing when there is no current session, the
 * session fails its c() check, or it has no remote media client. The controller's PlayerState is
 * read for the live check and reset on stop.
 */
package com.bitmovin.player.cast.state

import android.os.Handler
import com.bitmovin.player.cast.MediaStatusTracksKt
import com.bitmovin.player.event.PlayerEventEmitter
import com.bitmovin.player.lifecycle.AbstractStartable
import com.bitmovin.player.lifecycle.TimeKt
import com.bitmovin.player.util.convertedSecondsToMs
import com.bitmovin.player.util.helpers.Util
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastContext

internal class CastPlayer(
    val castContext: CastContext,
    private val mainHandler: Handler,
    private val cafStateConverter: CastStateController,
) : AbstractStartable(), CastEventEmitter, PlayerEventEmitter by cafStateConverter {

    override fun release() {
    }

    override fun stop() {
        // Resets the controller's shared PlayerState before stopping, so state read after a stop
        // starts from a fresh PlayerState instead of the last reported values.
        cafStateConverter.resetPlayerState()
        super.stop()
    }

    override fun isConnected(): Boolean = Util.isCastSessionConnected(castContext.sessionManager.currentCastSession)

    override fun sendMessage(command: String?, vararg arguments: Any?) {
        // When not running, commands are dropped silently, not queued for later.
        if (!this.isRunning()) {
            return
        }
        // An unknown command matches no branch and has no effect. Each known command needs exactly
        // one argument: single() throws on zero or several, and the cast throws on a wrong type,
        // or on null for timeShift and setPlaybackSpeed.
        when (command) {
            "setSubtitle" -> setSubtitle(arguments.single() as String?)
            "setAudio" -> setAudio(arguments.single() as String?)
            "timeShift" -> timeShift(arguments.single() as Double)
            "setPlaybackSpeed" -> setPlaybackSpeed(arguments.single() as Float)
        }
    }

    private fun setSubtitle(id: String?) {
        setActiveTrackIds(id) { status -> MediaStatusTracksKt.getSubtitleMediaTracks(status) }
    }

    private fun setAudio(id: String?) {
        setActiveTrackIds(id) { status -> MediaStatusTracksKt.getAudioMediaTracks(status) }
    }

    private fun timeShift(targetTime: Double) {
        var timeShift = targetTime
        // Time shifting only applies to live streams. The check reads the controller's last state
        // snapshot, so it is false until a status update has marked the stream live.
        if (!cafStateConverter.playerState.isLive) {
            return
        }

        // A positive value is converted by TimeKt.secondsUntil; zero and negative values are used
        // as an offset directly.
        if (timeShift > 0) {
            timeShift = TimeKt.secondsUntil(timeShift)
        }

        Util.runOnMainThread(mainHandler) {
            castContext.sessionManager.currentCastSession?.takeIf { it.c() }?.remoteMediaClient?.let { client ->
                val targetPositionInMs = client.d() + timeShift.convertedSecondsToMs
                val seekOptions = MediaSeekOptions.Builder()
                    .setPosition(targetPositionInMs)
                    .setIsSeekToInfinite(timeShift == 0.0)
                    .build()
                client.seek(seekOptions)
            }
        }
    }

    private fun setPlaybackSpeed(playbackSpeed: Float) {
        Util.runOnMainThread(mainHandler) {
            castContext.sessionManager.currentCastSession?.takeIf { it.c() }?.remoteMediaClient?.let { client ->
                client.K(playbackSpeed.toDouble())
            }
        }
    }

    // Keeps the active tracks of the other kinds and adds the newly selected one
    private fun setActiveTrackIds(id: String?, listSelector: (MediaStatus?) -> List<MediaTrack>) {
        Util.runOnMainThread(mainHandler) {
            castContext.sessionManager.currentCastSession?.takeIf { it.c() }?.remoteMediaClient?.let { client ->
                val listSelected =
                    listSelector(client.mediaStatus).map { track -> track.id }
                // Example: active ids [1, 2, 5], tracks of this kind with ids [2, 3], and id "3"
                // give [1, 5], then [1, 5, 3]. If mediaStatus is null, the list starts empty.
                val unselectedTracks = client.mediaStatus?.activeTrackIds?.filter { !listSelected.contains(it) }?.toMutableList() ?: mutableListOf()
                // A null or non-numeric id adds nothing, so every track of this kind is
                // deactivated.
                id?.toLongOrNull()?.let { unselectedTracks.add(it) }
                client.setActiveMediaTracks(unselectedTracks.toLongArray())
            }
        }
    }
}
