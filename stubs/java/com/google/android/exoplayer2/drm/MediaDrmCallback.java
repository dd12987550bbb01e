// Stand-in for ExoPlayer's drm.MediaDrmCallback (ExoPlayer is not served).
package com.google.android.exoplayer2.drm;

import java.util.UUID;

/**
 * Sends the DRM system's requests (provisioning, keys) to a server and returns the answer.
 */
public interface MediaDrmCallback {
    byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException;

    byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException;
}
