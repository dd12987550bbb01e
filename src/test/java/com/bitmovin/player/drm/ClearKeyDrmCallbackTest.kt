/*
 * Builds a ClearKeyDrmCallback from one configured entry and hands it a ClearKey JSON request for
 * one kid. It then parses the returned bytes as JSON to check the type and the single key.
 */
package com.bitmovin.player.drm

import com.bitmovin.player.config.drm.ClearKeyConfiguration
import com.bitmovin.player.config.drm.ClearKeyConfigurationEntry
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.drm.ExoMediaDrm
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A ClearKey source's key requests are answered from its configured key, for the key id the request names. */
@RunWith(RobolectricTestRunner::class)
class ClearKeyDrmCallbackTest {

    @Test
    fun theAnswerCarriesTheConfiguredKeyForTheRequestedKeyId() {
        val callback = ClearKeyDrmCallback(ClearKeyConfiguration(ClearKeyConfigurationEntry("a2V5LW9uZQ", "a2lkLW9uZQ")))
        // The requested kid equals neither configured string, so the kid in the answer can only
        // have been copied from the request.
        val request = ExoMediaDrm.KeyRequest("""{"kids":["cmVxdWVzdGVk"],"type":"temporary"}""".toByteArray(), "")

        val answer = JSONObject(String(callback.executeKeyRequest(C.CLEARKEY_UUID, request)))

        assertEquals("temporary", answer.getString("type"))
        val key = answer.getJSONArray("keys").getJSONObject(0)
        assertEquals(listOf("oct", "a2V5LW9uZQ", "cmVxdWVzdGVk"), listOf(key.getString("kty"), key.getString("k"), key.getString("kid")))
    }
}
