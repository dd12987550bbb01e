package com.bitmovin.player

import app.player.PlayerConfigBuilder
import com.bitmovin.player.api.event.data.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.Backend
import support.waitUntil

/**
 * Tries playback below the licence check and prints the player's events:
 * mvn -B -q test -Dtest=TryPlayback [-Dvideo=v1] (a VOD: v1 and v4 are DASH, v4 with Widevine; v3 is HLS). The app's configuration for the video (its
 * manifest and its pre-roll ad from the backend stand-in) loads into the player's services; then
 * play (the pre-roll first), seek +10 s and -10 s, pause, and the second audio language.
 */
@RunWith(RobolectricTestRunner::class)
class TryPlayback {
    @Test
    fun play() {
        Backend.reset()
        val app = RuntimeEnvironment.getApplication()
        val video = videoWithManifest(System.getProperty("video", "v1"))
        val player = BelowLicenceCheck(app)
        val engine = player.services.remotePlayer
        val time = player.services.timeService
        fun say(s: String) = println("  player: $s")
        var lastFive = -1
        player.on(SourceLoadedEvent::class) { say("SourceLoaded ${video.getManifestSource()}") }
        var ready = false
        player.on(ReadyEvent::class) { ready = true; say("Ready, duration ${time.duration} s") }
        player.on(PlayEvent::class) { say("Play at ${it.time}") }
        player.on(PlayingEvent::class) { say("Playing at ${it.time}") }
        player.on(PausedEvent::class) { say("Paused at ${it.time}") }
        player.on(SeekEvent::class) { say("Seek ${it.position} -> ${it.seekTarget}") }
        player.on(SeekedEvent::class) { say("Seeked, at ${time.currentTime}") }
        player.on(StallStartedEvent::class) { say("StallStarted") }
        player.on(StallEndedEvent::class) { say("StallEnded") }
        player.on(RenderFirstFrameEvent::class) { say("RenderFirstFrame") }
        player.on(VideoSizeChangedEvent::class) { say("VideoSizeChanged ${it.width}x${it.height}") }
        player.on(VideoQualityChangedEvent::class) { say("VideoQualityChanged ${it.newVideoQuality?.bitrate}") }
        player.on(AudioChangedEvent::class) { say("AudioChanged ${it.oldAudioTrack?.language} -> ${it.newAudioTrack?.language}") }
        player.on(TimeChangedEvent::class) { if (it.time.toInt() / 5 != lastFive) { lastFive = it.time.toInt() / 5; say("TimeChanged ${it.time}") } }
        val downloads = mutableListOf<DownloadFinishedEvent>()
        player.on(DownloadFinishedEvent::class) { downloads += it }
        player.on(PlaybackFinishedEvent::class) { say("PlaybackFinished") }
        player.on(ErrorEvent::class) { say("Error ${it.code}: ${it.message}") }
        player.on(AdBreakStartedEvent::class) { say("AdBreakStarted") }
        player.on(AdStartedEvent::class) { say("AdStarted ${it.clientType}, ${it.duration} s, skippable after ${it.skipOffset} s") }
        player.on(AdQuartileEvent::class) { say("AdQuartile ${it.quartile}") }
        player.on(AdSkippedEvent::class) { say("AdSkipped") }
        player.on(AdFinishedEvent::class) { say("AdFinished") }
        player.on(AdBreakFinishedEvent::class) { say("AdBreakFinished") }
        player.on(AdErrorEvent::class) { say("AdError ${it.code}: ${it.message}") }

        player.load(PlayerConfigBuilder(app, video).createConfiguration())
        waitUntil(20) { ready && player.services.audioProvider.availableAudio.isNotEmpty() }
        println("  audio: ${player.services.audioProvider.availableAudio.map { it.language }}")
        println("> play"); engine.play(); waitUntil(40) { time.currentTime >= 12 }
        println("> seek +10"); engine.seek(time.currentTime + 10); waitUntil(10) { time.currentTime >= 22 }
        println("> seek -10"); engine.seek(time.currentTime - 10); waitUntil(10) { time.currentTime >= 14 }
        println("> pause"); engine.pause(); waitUntil(5) { engine.isPaused }
        player.services.audioProvider.availableAudio.getOrNull(1)?.let { println("> audio ${it.language}"); player.services.audioProvider.setAudio(it.id) }
        waitUntil(5) { true }
        println("  position ${time.currentTime} s of ${time.duration} s")
        downloads.groupBy { it.downloadType }.forEach { (type, d) -> println("  downloaded $type: ${d.size} files, ${d.sumOf { it.size }} bytes, last ${d.last().url.substringAfter("/media/")}") }
        println("  bandwidth estimate ${player.bandwidthMeter.bitrateEstimate} bps")
        player.close()
    }
}
