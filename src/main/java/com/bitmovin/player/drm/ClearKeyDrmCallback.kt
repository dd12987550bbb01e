/*
 * Key responses come from one string rendered at construction from the ClearKey configuration,
 * with a placeholder in the key ID slot. Each key request swaps in the key ID read from that
 * request and returns the result as UTF-8 bytes.
 */
package com.bitmovin.player.drm

import com.bitmovin.player.config.drm.ClearKeyConfiguration
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.MediaDrmCallback
import java.util.UUID

/**
 * Answers DRM key requests with a response built from the ClearKey configuration.
 * Provisioning requests are not supported.
 */
internal class ClearKeyDrmCallback(clearKeyConfiguration: ClearKeyConfiguration) : MediaDrmCallback {

    private val template = ClearKeyRequestsKt.createClearKeyRequest(
        clearKeyConfiguration,
        DEFAULT_KEY_ID_PLACEHOLDER,
    ).toString()

    override fun executeProvisionRequest(uuid: UUID, request: ExoMediaDrm.ProvisionRequest): ByteArray {
        throw UnsupportedOperationException()
    }

    override fun executeKeyRequest(
        uuid: UUID,
        request: ExoMediaDrm.KeyRequest,
    ): ByteArray {
        val keyId = ClearKeyRequestsKt.getKeyId(request)
        return template
            .replace(DEFAULT_KEY_ID_PLACEHOLDER, keyId)
            .toByteArray(Charsets.UTF_8)
    }

    companion object {
        /**
         * Must not appear anywhere else in the rendered template, because replace substitutes
         * every occurrence.
         */
        private const val DEFAULT_KEY_ID_PLACEHOLDER = "{{BIT-PLACEHOLDER}}"
    }
}
