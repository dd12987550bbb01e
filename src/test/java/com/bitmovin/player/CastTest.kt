package com.bitmovin.player

import app.player.PlayerConfigBuilder
import com.bitmovin.player.api.event.data.BitmovinPlayerEvent
import com.bitmovin.player.api.event.data.CastPausedEvent
import com.bitmovin.player.api.event.data.CastPlayingEvent
import com.bitmovin.player.api.event.data.CastStartedEvent
import com.bitmovin.player.api.event.data.CastStoppedEvent
import com.bitmovin.player.api.event.data.TimeChangedEvent
import com.bitmovin.player.cast.BitmovinCastManager
import com.bitmovin.player.cast.CastMediaHelper
import com.bitmovin.player.cast.GoogleCastReceiverVersion
import com.bitmovin.player.config.advertising.AdvertisingConfiguration
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.CastContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.Backend
import support.pass
import support.waitUntil
import kotlin.reflect.KClass

/**
 * Cast below the licence check, as the caller starts it (BitmovinCastManager with the V3
 * receiver) and a stand-in device's session: the player's cast module hands playback to the
 * device and back.
 */
@RunWith(RobolectricTestRunner::class)
class CastTest {

    @After
    fun forgetCast() {
        BitmovinCastManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Cast initialised as its caller does it (V3 receiver), and a player for the video. */
    private fun castingPlayer(id: String): Pair<BelowLicenceCheck, com.bitmovin.player.config.PlayerConfiguration> {
        Backend.reset()
        val video = videoWithManifest(id)
        BitmovinCastManager.initialize(GoogleCastReceiverVersion.V3)
        BitmovinCastManager.getInstance().updateContext(app)
        return BelowLicenceCheck(app) to PlayerConfigBuilder(app, video).createConfiguration().apply { advertisingConfiguration = AdvertisingConfiguration() }
    }

    @Test
    fun aSessionTakesThePlaybackToTheDeviceAndItsEndBringsItBackFromTheDevicesPosition() {
        val (player, configuration) = castingPlayer("v1")
        val seen = mutableListOf<BitmovinPlayerEvent>()
        listOf(CastStartedEvent::class, CastPlayingEvent::class, CastPausedEvent::class, CastStoppedEvent::class)
            .forEach { @Suppress("UNCHECKED_CAST") player.on(it as KClass<BitmovinPlayerEvent>) { e -> seen += e } }
        val times = mutableListOf<Double>()
        player.on(TimeChangedEvent::class) { if (seen.any { it is CastStartedEvent }) times += it.time }
        player.load(configuration)
        val local = player.services.remotePlayer
        local.play()
        waitUntil(20) { player.services.timeService.currentTime >= 2 }

        val sessions = CastContext.getSharedInstance(app).sessionManager
        val device = sessions.startSession(CastDevice("Living room TV")).remoteMediaClient
        val core = player.core!!
        waitUntil(10) { seen.any { it is CastPlayingEvent } }
        assertFalse(local.isPlaying)
        assertTrue(device.mediaStatus!!.X0().contentId.contains("/media/v1/manifest.mpd")) // the source, mapped for the receiver
        assertTrue(CastMediaHelper(configuration.sourceItem).matchesContentId(GoogleCastReceiverVersion.V3, device.mediaStatus!!.X0().contentId)) // so no second load
        assertTrue(device.d() >= 2000) // from the local position
        pass(1500)
        assertTrue(core.timeService.currentTime >= 3) // the device's position

        assertTrue(times.last() >= 3) // TimeChanged follows the device

        core.remotePlayer.pause()
        waitUntil(10) { seen.any { it is CastPausedEvent } }
        core.remotePlayer.seek(40.0)
        waitUntil(10) { device.d() == 40_000L && core.timeService.currentTime == 40.0 }
        val at = core.timeService.currentTime

        sessions.c(true)
        waitUntil(10) { seen.any { it is CastStoppedEvent } && local.isPlaying }
        assertEquals(listOf("CastStarted", "CastPlaying", "CastPaused", "CastStopped"), seen.map { it.javaClass.simpleName.removeSuffix("Event") })
        assertTrue(player.services.timeService.currentTime >= at) // goes on where the device was

        core.remotePlayer.play() // no session now: the device hears nothing
        pass(500)
        assertEquals(40_000L, device.d())
        player.close()
    }

    @Test
    fun aWidevineSourceGoesToTheReceiverWithItsLicenceUrl() {
        val (player, configuration) = castingPlayer("v4")
        player.load(configuration)
        val sessions = CastContext.getSharedInstance(app).sessionManager
        val device = sessions.startSession(CastDevice("Living room TV")).remoteMediaClient
        waitUntil(10) { device.mediaStatus != null }
        val sent = device.mediaStatus!!.X0().contentId + device.mediaStatus!!.X0().customData
        assertTrue(sent.contains("drm/widevine"))
        sessions.c(true)
        player.close()
    }
}
