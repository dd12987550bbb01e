package com.bitmovin.player

import com.bitmovin.player.api.event.data.DownloadFinishedEvent
import com.bitmovin.player.api.event.data.ErrorEvent
import com.bitmovin.player.api.event.data.ReadyEvent
import com.bitmovin.player.config.PlayerConfiguration
import com.bitmovin.player.config.drm.DRMConfiguration
import com.bitmovin.player.config.drm.WidevineConfiguration
import com.bitmovin.player.config.network.HttpRequestType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.Backend
import support.waitUntil

/**
 * The Widevine video below the licence check: the manifest and the key request go through the
 * player's own data sources (request types and per-request stats), the key
 * request carries the app's nv-authorizations header, and a refused key request is the player's
 * DRM error.
 */
@RunWith(RobolectricTestRunner::class)
class DrmTest {

    private val downloads = mutableListOf<DownloadFinishedEvent>()
    private val errors = mutableListOf<ErrorEvent>()
    private var ready = false

    private fun play(edit: (PlayerConfiguration) -> Unit = {}): BelowLicenceCheck {
        Backend.reset()
        val player = BelowLicenceCheck(RuntimeEnvironment.getApplication())
        player.on(DownloadFinishedEvent::class) { downloads += it }
        player.on(ErrorEvent::class) { errors += it }
        player.on(ReadyEvent::class) { ready = true }
        player.loadVideo("v4", edit)
        return player
    }

    @Test
    fun theKeyRequestCarriesTheAppsHeaderThroughThePlayersDataSources() {
        val player = play()
        waitUntil(20) { ready && downloads.any { it.downloadType == HttpRequestType.DRM_LICENSE_WIDEVINE } }
        assertEquals("wv-auth-v4-3c9e1f", Backend.server.widevineKeyRequests().last()) // the video's authToken
        val manifest = downloads.first { it.downloadType == HttpRequestType.MANIFEST_DASH }
        val served = java.net.URL(manifest.url).readBytes().size.toLong()
        assertEquals(served, manifest.size)
        val key = downloads.first { it.downloadType == HttpRequestType.DRM_LICENSE_WIDEVINE }
        assertEquals(200, key.httpStatus)
        assertTrue(key.url.endsWith("/drm/widevine") && key.size > 0)
        assertTrue(errors.isEmpty())
        player.close()
    }

    @Test
    fun aRefusedKeyRequestIsThePlayersDrmError() {
        val player = play { config ->
            val item = config.sourceItem
            val given = item.getDrmConfiguration(WidevineConfiguration.UUID)!!
            item.drmConfigurations.clear()
            item.addDRMConfiguration(DRMConfiguration.Builder().uuid(WidevineConfiguration.UUID).licenseUrl(given.licenseUrl)
                .putHttpHeader("nv-authorizations", "not-the-token").build())
        }
        waitUntil(20) { errors.isNotEmpty() }
        assertEquals(4000, errors.first().code) // the callback's failure, as DrmSessionErrorListener reports it
        assertEquals(403, downloads.first { it.downloadType == HttpRequestType.DRM_LICENSE_WIDEVINE }.httpStatus)
        player.close()
    }
}
