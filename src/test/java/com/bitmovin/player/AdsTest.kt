package com.bitmovin.player

import app.player.PlayerConfigBuilder
import com.bitmovin.player.api.event.data.AdBreakFinishedEvent
import com.bitmovin.player.api.event.data.AdBreakStartedEvent
import com.bitmovin.player.api.event.data.AdErrorEvent
import com.bitmovin.player.api.event.data.AdFinishedEvent
import com.bitmovin.player.api.event.data.AdQuartileEvent
import com.bitmovin.player.api.event.data.AdSkippedEvent
import com.bitmovin.player.api.event.data.AdStartedEvent
import com.bitmovin.player.api.event.data.BitmovinPlayerEvent
import com.bitmovin.player.api.event.data.PlayingEvent
import com.bitmovin.player.config.PlayerConfiguration
import com.bitmovin.player.config.advertising.AdItem
import com.bitmovin.player.config.advertising.AdSource
import com.bitmovin.player.config.advertising.AdSourceType
import com.bitmovin.player.config.advertising.AdvertisingConfiguration
import com.bitmovin.player.model.advertising.LinearAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.Backend
import support.waitUntil
import kotlin.reflect.KClass

/**
 * Pre-rolls below the licence check: the player's ad manager, scheduler, waterfall loader and event
 * sender play the app's IMA ad items, loaded from the backend stand-in, on the IMA stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    private val seen = mutableListOf<BitmovinPlayerEvent>()
    private lateinit var player: BelowLicenceCheck

    private fun play(ads: (PlayerConfiguration) -> Unit = {}) {
        Backend.reset()
        val app = RuntimeEnvironment.getApplication()
        val video = videoWithManifest("v1")
        player = BelowLicenceCheck(app)
        listOf(AdBreakStartedEvent::class, AdStartedEvent::class, AdQuartileEvent::class, AdFinishedEvent::class, AdSkippedEvent::class,
            AdBreakFinishedEvent::class, AdErrorEvent::class, PlayingEvent::class)
            .forEach { @Suppress("UNCHECKED_CAST") player.on(it as KClass<BitmovinPlayerEvent>) { e -> seen += e } }
        player.load(PlayerConfigBuilder(app, video).createConfiguration().also(ads))
        player.services.remotePlayer.play()
    }

    private fun tag(query: String) = Backend.server.baseUrl() + "ads/" + query

    private fun names() = seen.map { it.javaClass.simpleName.removeSuffix("Event") + ((it as? AdQuartileEvent)?.quartile?.let { q -> " $q" } ?: "") }

    private fun contentTime() = player.services.timeService.currentTime

    @Test
    fun theAppsPreRollPlaysItsWholeBreakBeforeTheContent() {
        play()
        waitUntil(30) { seen.any { it is AdBreakFinishedEvent } && contentTime() > 1 }
        val ad = names().dropWhile { it != "AdBreakStarted" }
        assertEquals(listOf("AdBreakStarted", "AdStarted", "AdQuartile FIRST_QUARTILE", "AdQuartile MIDPOINT", "AdQuartile THIRD_QUARTILE",
            "AdFinished", "AdBreakFinished", "Playing"), ad)
        val started = seen.filterIsInstance<AdStartedEvent>().single()
        assertEquals(AdSourceType.IMA, started.clientType)
        assertEquals(6.0, (started.ad as LinearAd).duration, 0.0)
        assertEquals(3.0, started.skipOffset, 0.0)
        assertTrue(started.ad.id!!.startsWith("preroll-"))
        assertTrue(Backend.server.adRequests().last().contains("slot=preroll")) // the app's ad setting, pointed at the stand-in
        player.close()
    }

    @Test
    fun twoPreRollsPlayOneAfterTheOtherThenTheContent() {
        play { it.advertisingConfiguration = AdvertisingConfiguration(AdItem("pre", arrayOf(AdSource(AdSourceType.IMA, tag("vast?slot=first")))),
            AdItem("pre", arrayOf(AdSource(AdSourceType.IMA, tag("vast?slot=second"))))) }
        waitUntil(40) { contentTime() > 1 } // the second loads while the first plays
        assertEquals(listOf("first-", "second-"), seen.filterIsInstance<AdStartedEvent>().map { it.ad.id!!.substringBefore('-') + "-" })
        player.close()
    }

    @Test
    fun aFailingFirstTagWaterfallsToTheNextSource() {
        play { it.advertisingConfiguration = AdvertisingConfiguration(AdItem("pre", arrayOf(
            AdSource(AdSourceType.IMA, tag("empty")), AdSource(AdSourceType.IMA, tag("vast?slot=second"))))) }
        waitUntil(30) { seen.any { it is AdStartedEvent } }
        assertTrue(Backend.server.adRequests().takeLast(2).let { it[0].endsWith("ads/empty") && it[1].contains("slot=second") })
        assertTrue((seen.filterIsInstance<AdStartedEvent>().single().ad.id!!).startsWith("second-"))
        player.close()
    }

    @Test
    fun anAdSkipsOnlyOnceItsSkipOffsetIsReached() {
        play()
        waitUntil(30) { seen.any { it is AdStartedEvent } }
        player.services.adPlayerController!!.skipAd()
        support.pass(200)
        assertTrue(seen.none { it is AdSkippedEvent })
        waitUntil(10) { seen.any { it is AdQuartileEvent } && (seen.last() as? AdQuartileEvent)?.quartile?.name == "MIDPOINT" } // 3 s of 6
        player.services.adPlayerController!!.skipAd()
        waitUntil(10) { seen.any { it is AdBreakFinishedEvent } && contentTime() > 0.5 }
        assertEquals(listOf("AdSkipped", "AdBreakFinished", "Playing"), names().dropWhile { it != "AdSkipped" })
        player.close()
    }

    @Test
    fun anAdErrorLetsTheContentPlayAtOnce() {
        play { it.advertisingConfiguration = AdvertisingConfiguration(AdItem("pre", arrayOf(AdSource(AdSourceType.IMA, tag("empty"))))) }
        waitUntil(30) { contentTime() > 1 }
        assertEquals(1009, seen.filterIsInstance<AdErrorEvent>().single().code)
        assertTrue(seen.none { it is AdStartedEvent })
        player.close()
    }

    @Test
    fun aMidRollWaitsForItsTriggerTime() {
        play { it.advertisingConfiguration = AdvertisingConfiguration(AdItem("4", arrayOf(AdSource(AdSourceType.IMA, tag("vast?slot=mid"))))) }
        waitUntil(30) { seen.any { it is AdBreakStartedEvent } }
        assertTrue(contentTime() >= 4)
        assertTrue(seen.indexOfFirst { it is PlayingEvent } < seen.indexOfFirst { it is AdBreakStartedEvent })
        player.close()
    }
}
