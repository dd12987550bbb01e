package com.bitmovin.player

import app.player.PlayerConfigBuilder
import com.bitmovin.player.api.event.data.*
import com.bitmovin.player.cast.BitmovinCastManager
import com.bitmovin.player.cast.GoogleCastReceiverVersion
import com.bitmovin.player.config.advertising.AdvertisingConfiguration
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.CastContext
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.Backend
import support.pass
import support.waitUntil

/**
 * Tries cast below the licence check, doing the caller's part the app does not do:
 * mvn -B -q test -Dtest=TryCast [-Dvideo=v1] [-Dreceiver=V3|V2]. It initialises cast, sets the
 * player up with the video, plays, starts a session on the stand-in device, pauses and seeks
 * there, ends the session, and prints what the player and the device report.
 */
@RunWith(RobolectricTestRunner::class)
class TryCast {
    @Test
    fun cast() {
        val app = RuntimeEnvironment.getApplication()
        Backend.reset()
        val video = videoWithManifest(System.getProperty("video", "v1"))
        BitmovinCastManager.initialize(GoogleCastReceiverVersion.valueOf(System.getProperty("receiver", "V3")))
        BitmovinCastManager.getInstance().updateContext(app)
        val player = BelowLicenceCheck(app)
        fun say(s: String) = println("  player: $s")
        var lastFive = -1
        player.on(CastStartedEvent::class) { say("CastStarted") }
        player.on(CastPlayingEvent::class) { say("CastPlaying") }
        player.on(CastPausedEvent::class) { say("CastPaused") }
        player.on(CastStoppedEvent::class) { say("CastStopped") }
        player.on(PlayingEvent::class) { say("Playing at ${it.time}") }
        player.on(PausedEvent::class) { say("Paused at ${it.time}") }
        player.on(TimeChangedEvent::class) { if (it.time.toInt() / 5 != lastFive) { lastFive = it.time.toInt() / 5; say("TimeChanged ${it.time}") } }
        player.on(ErrorEvent::class) { say("Error ${it.code}: ${it.message}") }
        player.load(PlayerConfigBuilder(app, video).createConfiguration().apply { advertisingConfiguration = AdvertisingConfiguration() })
        val core = player.core!!
        println("> play"); player.services.remotePlayer.play(); waitUntil(20) { player.services.timeService.currentTime >= 6 }
        val sessions = CastContext.getSharedInstance(app).sessionManager
        println("> cast to \"Living room TV\"")
        val device = sessions.startSession(CastDevice("Living room TV")).remoteMediaClient
        pass(6000)
        println("  device: ${device.mediaStatus?.X0()?.contentId} at ${device.d()} ms of ${device.mediaStatus?.X0()?.X0()} ms")
        println("> pause"); core.remotePlayer.pause(); pass(1000)
        println("> seek 40"); core.remotePlayer.seek(40.0); pass(1500)
        println("  device: at ${device.d()} ms")
        println("> end the session"); sessions.c(true); pass(3000)
        println("  position ${player.services.timeService.currentTime} s, playing ${player.services.remotePlayer.isPlaying}")
        player.close()
    }
}
