// Stand-in for ExoPlayer's drm.ExoMediaDrm (ExoPlayer is not served).
package com.google.android.exoplayer2.drm;

import java.util.List;
import java.util.UUID;

/**
 * A DRM system: it opens sessions, makes key requests and takes the licences that answer them.
 */
public interface ExoMediaDrm {
    int KEY_TYPE_STREAMING = 1;
    int KEY_TYPE_OFFLINE = 2;
    int KEY_TYPE_RELEASE = 3;

    /**
     * Makes the DRM system of a scheme.
     */
    interface Provider {
        ExoMediaDrm acquireExoMediaDrm(UUID uuid);
    }

    /**
     * A request for keys: the body to send, the server it names and its type.
     */
    final class KeyRequest {
        public static final int REQUEST_TYPE_INITIAL = 0;
        public static final int REQUEST_TYPE_RENEWAL = 1;
        public static final int REQUEST_TYPE_RELEASE = 2;

        private final byte[] data;
        private final String licenseServerUrl;
        private final int requestType;

        public KeyRequest(byte[] data, String licenseServerUrl) {
            this(data, licenseServerUrl, REQUEST_TYPE_INITIAL);
        }

        public KeyRequest(byte[] data, String licenseServerUrl, int requestType) {
            this.data = data;
            this.licenseServerUrl = licenseServerUrl;
            this.requestType = requestType;
        }

        public byte[] getData() {
            return data;
        }

        public String getLicenseServerUrl() {
            return licenseServerUrl;
        }

        public int getRequestType() {
            return requestType;
        }
    }

    /**
     * A request to provision the device.
     */
    final class ProvisionRequest {
        private final byte[] data;
        private final String defaultUrl;

        public ProvisionRequest(byte[] data, String defaultUrl) {
            this.data = data;
            this.defaultUrl = defaultUrl;
        }

        public byte[] getData() {
            return data;
        }

        public String getDefaultUrl() {
            return defaultUrl;
        }
    }

    byte[] openSession() throws android.media.MediaDrmException;

    void closeSession(byte[] sessionId);

    KeyRequest getKeyRequest(byte[] scope, List<DrmInitData.SchemeData> schemeDatas, int keyType,
                             java.util.HashMap<String, String> optionalParameters) throws android.media.NotProvisionedException;

    byte[] provideKeyResponse(byte[] scope, byte[] response) throws android.media.NotProvisionedException, android.media.DeniedByServerException;

    void release();
}
