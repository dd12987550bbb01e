/*
 * Keeps a PlayerState mirror of remote Cast playback and publishes it as PlayerStateEvent on
 * eventEmitter. It also serves as the PlayerEventEmitter that CastPlayer delegates to. attach sets
 * the attached flag, subscribes to cast start and stop on publicEventEmitter, and registers a 500
 * ms progress listener and a status listener on the client. detach undoes all of this. Every
 * callback returns early unless attached. playerState is replaced as a whole rather than mutated.
 */
package com.bitmovin.player.cast.state

import android.os.Handler
import com.bitmovin.player.api.event.data.BitmovinPlayerEvent
import com.bitmovin.player.api.event.data.CastStartedEvent
import com.bitmovin.player.api.event.data.CastStoppedEvent
import com.bitmovin.player.cast.PlayerState
import com.bitmovin.player.cast.MediaStatusTracksKt
import com.bitmovin.player.config.track.AudioTrack
import com.bitmovin.player.config.track.SubtitleTrack
import com.bitmovin.player.event.PlayerEventListener
import com.bitmovin.player.event.PlayerEventEmitter
import com.bitmovin.player.events.EventEmitter
import com.bitmovin.player.services.cast.event.data.GetAvailableAudioEvent
import com.bitmovin.player.services.cast.event.data.GetAvailableSubtitlesEvent
import com.bitmovin.player.services.cast.event.data.PlayerStateEvent
import com.bitmovin.player.util.helpers.Util
import com.bitmovin.player.util.transformedMsToSeconds
import com.google.android.exoplayer2.util.Log
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import kotlin.reflect.KClass

internal class CastStateController(
    val castContext: CastContext,
    val eventEmitter: EventEmitter,
    private val publicEventEmitter: EventEmitter,
    private val mainHandler: Handler,
) : PlayerEventEmitter {
    /**
     * Guards every callback. Client listeners can still be invoked before detach's posted removal
     * runs, and this flag turns those calls into no-ops.
     */
    private var attached = false
    /**
     * Only this class assigns it, always by swapping in a new instance. CastPlayer reads it for
     * its live check.
     */
    var playerState: PlayerState = PlayerState()
        private set

    fun resetPlayerState() {
        synchronized(playerState) {
            playerState = PlayerState()
        }
    }

    fun attach() {
        attached = true

        publicEventEmitter.addEventListener(CastStartedEvent::class, ::onCastStarted)
        publicEventEmitter.addEventListener(CastStoppedEvent::class, ::onCastStopped)

        // If no session exists when this runs, no client listeners are added here; onCastStarted
        // adds them once a session starts.
        Util.runOnMainThread(mainHandler) {
            castContext.remoteMediaClient?.let { client ->
                client.addProgressListener(progressListener, 500)
                client.C(statusListener)
            }
        }
    }

    fun detach() {
        attached = false

        publicEventEmitter.removeEventListener(::onCastStarted)
        publicEventEmitter.removeEventListener(::onCastStopped)

        Util.runOnMainThread(mainHandler) {
            castContext.remoteMediaClient?.let { client ->
                client.removeProgressListener(progressListener)
                client.Q(statusListener)
            }
        }
    }

    /**
     * Progress arrives in milliseconds and is converted to seconds by transformedMsToSeconds. It
     * is passed as currentTime, so it overrides the position taken from the status.
     */
    private val progressListener = RemoteMediaClient.ProgressListener { progressMs, _ ->
        if (!attached) return@ProgressListener

        castContext.remoteMediaClient?.let { client ->
            val progressS = progressMs.transformedMsToSeconds
            updatePlayerState(client, progressS)
            eventEmitter.emit(PlayerStateEvent(playerState))
        }
    }

    /**
     * Emits available audio, then available subtitles, then state. The active tracks are looked up
     * among the lists just emitted. A lookup that returns null leaves the previous track in the
     * state.
     */
    private val statusListener = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() {
            if (!attached) return

            castContext.remoteMediaClient?.let { client ->
                val availableAudioTracks = MediaStatusTracksKt.getAudioTracks(client.mediaStatus)
                eventEmitter.emit(GetAvailableAudioEvent(availableAudioTracks.toTypedArray()))

                val availableSubtitleTracks = MediaStatusTracksKt.getSubtitleTracks(client.mediaStatus)
                eventEmitter.emit(GetAvailableSubtitlesEvent(availableSubtitleTracks.toTypedArray()))

                val activeSubtitle = MediaStatusTracksKt.findSubtitleTrack(client.mediaStatus, availableSubtitleTracks)
                val activeAudio = MediaStatusTracksKt.findAudioTrack(client.mediaStatus, availableAudioTracks)
                updatePlayerState(client, subtitle = activeSubtitle, audio = activeAudio)
                eventEmitter.emit(PlayerStateEvent(playerState))
            }
        }
    }

    /**
     * With the defaults, time comes from the status and the existing tracks are kept. This method
     * does not emit; its callers emit PlayerStateEvent afterwards.
     */
    fun updatePlayerState(
        remoteMediaClient: RemoteMediaClient,
        currentTime: Double? = null,
        subtitle: SubtitleTrack? = null,
        audio: AudioTrack? = null,
    ) {
        synchronized(playerState) {
            playerState = playerState.createUpdate(
                remoteMediaClient.mediaStatus,
                subtitle,
                audio,
                currentTime,
            )
        }
    }

    private fun onCastStarted(event: CastStartedEvent) {
        if (!attached) return

        // Listeners are removed before being added so that repeated start events do not register
        // them twice. Unlike attach, this runs on the caller's thread, not through mainHandler.
        castContext.remoteMediaClient?.let { client ->
            client.removeProgressListener(progressListener)
            client.Q(statusListener)

            client.addProgressListener(progressListener, 500)
            client.C(statusListener)

        } ?: Log.w("BitmovinCastSetup", "Could not attach listeners")
    }

    private fun onCastStopped(event: CastStoppedEvent) {
        // Only the state is reset here. The listeners stay registered and no PlayerStateEvent is
        // emitted.
        if (!attached) return

        // set to default state
        synchronized(playerState) {
            playerState = PlayerState()
        }
    }

    /**
     * All listener methods act on eventEmitter, the one PlayerStateEvent and track events go to,
     * never on publicEventEmitter.
     */
    override fun <E : BitmovinPlayerEvent> addAnyEventListener(action: (E) -> Unit) {
        eventEmitter.addAnyEventListener(action)
    }

    override fun <E : BitmovinPlayerEvent> addKotlinEventListener(eventClass: KClass<E>, action: (E) -> Unit) {
        eventEmitter.addEventListener(eventClass, action)
    }

    override fun <E : BitmovinPlayerEvent> addEventListener(eventClass: Class<E>, eventListener: PlayerEventListener<E>) {
        eventEmitter.addEventListener(eventClass, eventListener)
    }

    /**
     * Not an override; it removes by action alone, without an event class.
     */
    fun <E : BitmovinPlayerEvent> removeEventListener(action: (E) -> Unit) {
        eventEmitter.removeEventListener(action)
    }

    override fun <E : BitmovinPlayerEvent> removeKotlinEventListener(eventClass: KClass<E>, action: (E) -> Unit) {
        eventEmitter.removeEventListener(eventClass, action)
    }

    override fun <E : BitmovinPlayerEvent> removeEventListener(eventClass: Class<E>, eventListener: PlayerEventListener<E>) {
        eventEmitter.removeEventListener(eventClass, eventListener)
    }
}
