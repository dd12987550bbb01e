package com.bitmovin.player

import com.bitmovin.player.api.event.data.CueEnterEvent
import com.bitmovin.player.api.event.data.CueExitEvent
import com.bitmovin.player.api.event.data.ErrorEvent
import com.bitmovin.player.api.event.data.SubtitleChangedEvent
import com.bitmovin.player.config.track.MediaTrackRole
import com.bitmovin.player.config.track.SubtitleTrack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.Backend
import support.waitUntil

/**
 * Side-loaded subtitles below the licence check: the stand-in's SubRip and TTML files are loaded
 * with the video, decoded by the player's own decoders, and the subtitle controller sends their
 * cues as CueEnter/CueExit at their times; with none chosen, a forced track of the audio's
 * language is shown.
 */
@RunWith(RobolectricTestRunner::class)
class SubtitlesTest {

    private val cues = mutableListOf<String>()
    private val changes = mutableListOf<SubtitleChangedEvent>()
    private val errors = mutableListOf<ErrorEvent>()

    // A .srt file needs its MIME type named; TTML is known by its extension.
    private fun track(file: String, id: String, lang: String, forced: Boolean = false) = SubtitleTrack(Backend.server.baseUrl() + "media/v1/" + file,
        if (file.endsWith(".srt")) "application/x-subrip" else null, lang, id, false, lang, forced, emptyList<MediaTrackRole>())

    private fun play(vararg tracks: SubtitleTrack): BelowLicenceCheck {
        Backend.reset()
        val player = BelowLicenceCheck(RuntimeEnvironment.getApplication())
        player.on(CueEnterEvent::class) { cues += "enter ${it.text} at ${"%.0f".format(it.start)}" }
        player.on(CueExitEvent::class) { cues += "exit ${it.text}" }
        player.on(SubtitleChangedEvent::class) { changes += it }
        player.on(ErrorEvent::class) { errors += it }
        player.loadVideo("v1") { config -> tracks.forEach { config.sourceItem.addSubtitleTrack(it) } }
        waitUntil(20) { player.services.audioProvider.availableAudio.isNotEmpty() }
        return player
    }

    @Test
    fun aChosenSubRipTrackIsDecodedAndItsCuesEnterAndExitAtTheirTimes() {
        val player = play(track("subtitles_es.srt", "sub-es", "es"), track("subtitles_en.ttml", "sub-en", "en"))
        player.services.subtitleController.setSubtitle("sub-es")
        player.services.remotePlayer.play()
        waitUntil(20) { cues.size >= 4 }
        assertEquals(listOf("enter Rojos - Azules: resumen (1) at 1", "exit Rojos - Azules: resumen (1)",
            "enter Rojos - Azules: resumen (2) at 5", "exit Rojos - Azules: resumen (2)"), cues.take(4))
        assertEquals("sub-es", changes.single().newSubtitleTrack.id)
        assertTrue(errors.isEmpty())
        player.close()
    }

    @Test
    fun withNoneChosenAForcedTtmlTrackOfTheAudiosLanguageIsShown() {
        val player = play(track("subtitles_en.ttml", "forced-en", "en", forced = true))
        val audio = player.services.audioProvider
        audio.setAudio(audio.availableAudio.first { it.language == "en" }.id)
        player.services.remotePlayer.play()
        waitUntil(20) { cues.size >= 2 }
        assertEquals(listOf("enter Rojos v Azules: highlights (1) at 1", "exit Rojos v Azules: highlights (1)"), cues.take(2))
        assertTrue(changes.isEmpty()) // a forced track is not announced
        player.close()
    }
}
