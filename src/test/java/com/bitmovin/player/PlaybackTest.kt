package com.bitmovin.player

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player.PlayerConfigBuilder
import com.bitmovin.player.config.advertising.AdvertisingConfiguration
import com.bitmovin.player.api.event.data.AudioChangedEvent
import com.bitmovin.player.api.event.data.BitmovinPlayerEvent
import com.bitmovin.player.api.event.data.ErrorEvent
import com.bitmovin.player.api.event.data.PausedEvent
import com.bitmovin.player.api.event.data.PlayingEvent
import com.bitmovin.player.api.event.data.ReadyEvent
import com.bitmovin.player.api.event.data.SeekEvent
import com.bitmovin.player.api.event.data.SeekedEvent
import com.bitmovin.player.api.event.data.SourceUnloadedEvent
import com.bitmovin.player.api.event.data.TimeChangedEvent
import com.bitmovin.player.api.event.data.TimeShiftedEvent
import com.bitmovin.player.api.event.data.VideoQualityChangedEvent
import com.bitmovin.player.api.event.data.VideoSizeChangedEvent
import la.liga.sports.tv.deporte.adapters.TvAudioAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.Backend
import support.waitUntil
import kotlin.reflect.KClass

/**
 * Playback below the licence check: the app's configuration for a stand-in video loads into the
 * player's services (manifest fetched and parsed by the player's own media sources), and the
 * engine's state changes come out as the events the app listens to.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {

    private val seen = mutableListOf<BitmovinPlayerEvent>()

    private fun load(id: String, edit: (es.zenvivex.laligatvott.common.models.entities.videos.Video) -> Unit = {}): BelowLicenceCheck {
        Backend.reset()
        val video = videoWithManifest(id).also(edit)
        val player = BelowLicenceCheck(RuntimeEnvironment.getApplication())
        listOf(ReadyEvent::class, PlayingEvent::class, PausedEvent::class, SeekEvent::class, SeekedEvent::class, TimeShiftedEvent::class,
            TimeChangedEvent::class, VideoQualityChangedEvent::class, VideoSizeChangedEvent::class, AudioChangedEvent::class,
            ErrorEvent::class, SourceUnloadedEvent::class).forEach { @Suppress("UNCHECKED_CAST") player.on(it as KClass<BitmovinPlayerEvent>) { e -> seen += e } }
        // Without the app's pre-rolls (AdsTest plays those), the content starts at once.
        player.load(PlayerConfigBuilder(RuntimeEnvironment.getApplication(), video).createConfiguration().apply { advertisingConfiguration = AdvertisingConfiguration() })
        return player
    }

    private inline fun <reified E> events() = seen.filterIsInstance<E>()

    @Test
    fun aVodPlaysPausesAndSeeksTenSecondsEachWay() {
        val player = load("v1")
        val engine = player.services.remotePlayer
        val time = player.services.timeService
        waitUntil(20) { events<ReadyEvent>().isNotEmpty() && events<VideoQualityChangedEvent>().isNotEmpty() }
        assertEquals(300.0, time.duration, 0.0) // from the stand-in's manifest
        assertEquals(400_000, events<VideoQualityChangedEvent>().single().newVideoQuality.bitrate)
        assertEquals(640, events<VideoSizeChangedEvent>().single().width)

        engine.play()
        waitUntil(20) { time.currentTime >= 3 }
        assertEquals(1, events<PlayingEvent>().size)
        assertTrue(events<TimeChangedEvent>().zipWithNext().all { (a, b) -> b.time >= a.time })

        val at = time.currentTime
        engine.seek(at + 10)
        waitUntil { events<SeekedEvent>().isNotEmpty() }
        assertEquals(at + 10, events<SeekEvent>().single().seekTarget, 0.0)
        assertTrue(time.currentTime >= at + 10)
        engine.seek(time.currentTime - 10)
        waitUntil { events<SeekedEvent>().size == 2 }
        assertTrue(time.currentTime < at + 10)

        engine.pause()
        waitUntil { events<PausedEvent>().isNotEmpty() }
        val paused = time.currentTime
        support.pass(1000)
        assertEquals(paused, time.currentTime, 0.0)
        assertFalse(engine.isPlaying)
        player.close()
    }

    @Test
    fun theAudioMenuListsTheManifestsLanguagesAndChoosingOneSwitchesTheAudio() {
        val player = load("v1")
        val audio = player.services.audioProvider
        waitUntil(20) { audio.availableAudio.isNotEmpty() }
        assertEquals(listOf("es", "en"), audio.availableAudio.map { it.language })
        assertEquals("es", audio.audio.language)

        // The player screen's menu: the adapter's choice goes to the player's audio.
        val menu = RecyclerView(Robolectric.buildActivity(Activity::class.java).setup().get())
        menu.layoutManager = LinearLayoutManager(menu.context)
        menu.adapter = TvAudioAdapter { audio.setAudio(it.id) }.apply { setTracks(audio.availableAudio.toList(), 0) }
        menu.measure(0, 0)
        menu.layout(0, 0, 600, 600)
        assertEquals(2, menu.childCount)
        menu.getChildAt(1).performClick()
        waitUntil { events<AudioChangedEvent>().isNotEmpty() }
        assertEquals("en", events<AudioChangedEvent>().single().newAudioTrack.language)
        assertEquals("en", audio.audio.language)
        player.close()
    }

    @Test
    fun aLiveHlsSourceIsLiveAndMovesOnlyByTimeShifts() {
        val player = load("l2")
        val engine = player.services.remotePlayer
        waitUntil(20) { events<ReadyEvent>().isNotEmpty() && player.services.audioProvider.availableAudio.isNotEmpty() }
        assertTrue(engine.isLive)
        engine.play()
        waitUntil { events<PlayingEvent>().isNotEmpty() }
        engine.seek(0.0)
        engine.timeShift(-4.0)
        waitUntil { events<TimeShiftedEvent>().isNotEmpty() }
        assertTrue(events<SeekEvent>().isEmpty())
        player.close()
    }

    @Test
    fun anUnreachableManifestIsThePlayersSourceError() {
        val player = load("v1") { it.manifest = videoWithManifest("no-such-video").manifest }
        waitUntil(20) { events<ErrorEvent>().isNotEmpty() }
        assertEquals(1020, events<ErrorEvent>().single().code)
        assertTrue(events<ReadyEvent>().isEmpty())
        player.close()
    }
}
