/*
 * Decodes one TTML document with a text paragraph timed 1–3 s and an image paragraph inside a div
 * timed 5–7 s. It then samples getCues at microsecond times inside and between those intervals.
 * The other two tests build variants of the document by string replacement.
 */
package com.bitmovin.player.ttml

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The player's TTML decoder for image subtitles: text paragraphs and smpte:image backgrounds become cues at their times.
 * Cue fields are the engine's single-letter ones: a text, c bitmap, g position.
 */
@RunWith(RobolectricTestRunner::class)
class ImageTtmlDecoderTest {

    /**
     * Base64 PNG content for the smpte:image element; the tests check only that a bitmap appears,
     * not its pixels.
     */
    private val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="

    private val document = """<?xml version="1.0" encoding="UTF-8"?>
        <tt xmlns="http://www.w3.org/ns/ttml" xmlns:tts="http://www.w3.org/ns/ttml#styling"
            xmlns:smpte="http://www.smpte-ra.org/schemas/2052-1/2010/smpte-tt">
          <head>
            <layout><region xml:id="bottom" tts:origin="10% 80%" tts:extent="80% 10%"/></layout>
            <metadata><smpte:image xml:id="logo" imagetype="PNG" encoding="Base64">$png</smpte:image></metadata>
          </head>
          <body>
            <div><p begin="00:00:01.000" end="00:00:03.000" region="bottom">Hola <span>afición</span></p></div>
            <div begin="5s" end="7s"><p region="bottom" smpte:backgroundImage="#logo"/></div>
          </body>
        </tt>""".toByteArray()

    @Test
    fun paragraphsAndImagesShowOnlyWhileTheirElementsAreActive() {
        val subtitle = ImageTtmlDecoder().decode(document, document.size, false)

        // 2_000_000 µs is 2 s, inside the 1–3 s paragraph; the span's text must join the
        // paragraph's text into one cue.
        val text = subtitle.getCues(2_000_000)
        assertEquals(1, text.size)
        assertEquals("Hola afición", text[0].a.toString())
        assertNull(text[0].c)

        // 4 s falls between the two intervals, so no cue is active.
        assertTrue(subtitle.getCues(4_000_000).isEmpty())

        val image = subtitle.getCues(6_000_000)
        assertEquals(1, image.size)
        assertNotNull(image[0].c)
        assertEquals(0.1f, image[0].g, 0.001f)

        // 8 s is past the div's end at 7 s.
        assertTrue(subtitle.getCues(8_000_000).isEmpty())
    }

    @Test
    fun anEmptyBackgroundImageShowsNoImage() {
        // Only the reference is emptied; the smpte:image element stays in the head.
        val empty = String(document).replace("smpte:backgroundImage=\"#logo\"", "smpte:backgroundImage=\"\"").toByteArray()
        val image = ImageTtmlDecoder().decode(empty, empty.size, false).getCues(6_000_000)
        // all is also true on an empty list, so this passes whether the decoder yields no cue or
        // cues without a bitmap.
        assertTrue(image.all { it.c == null })
    }

    @Test
    fun anImageWithItsOwnTimesShowsOnlyWithinThem() {
        // Moves begin and end from the div onto the paragraph, leaving the div untimed.
        val timed = String(document).replace("<div begin=\"5s\" end=\"7s\"><p region", "<div><p begin=\"5s\" end=\"7s\" region").toByteArray()
        val subtitle = ImageTtmlDecoder().decode(timed, timed.size, false)
        // single also fails unless exactly one cue is active at 6 s.
        assertNotNull(subtitle.getCues(6_000_000).single().c)
        assertTrue(subtitle.getCues(8_000_000).isEmpty())
    }
}
