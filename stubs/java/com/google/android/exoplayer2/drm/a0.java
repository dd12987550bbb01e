// Stand-in for ExoPlayer's drm.OfflineLicenseHelper; the callers name it a0 and its members by letters (ExoPlayer is not served).
package com.google.android.exoplayer2.drm;

import android.util.Pair;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Map;
import java.util.UUID;

/**
 * Gets, renews, releases and inspects offline licences through a session manager in the right mode.
 */
public final class a0 {
    private final DefaultDrmSessionManager drmSessionManager;
    private final DrmSessionEventListener.EventDispatcher eventDispatcher;

    public a0(UUID uuid, ExoMediaDrm.Provider mediaDrmProvider, MediaDrmCallback callback,
              Map<String, String> optionalKeyRequestParameters, DrmSessionEventListener.EventDispatcher eventDispatcher) {
        this.drmSessionManager = new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(uuid, mediaDrmProvider)
                .build(callback);
        this.eventDispatcher = eventDispatcher;
    }

    /**
     * A helper for Widevine licences from the given server (newWidevineInstance).
     */
    public static a0 e(String defaultLicenseUrl, HttpDataSource.Factory httpDataSourceFactory,
                       DrmSessionEventListener.EventDispatcher eventDispatcher) {
        return new a0(com.google.android.exoplayer2.C.WIDEVINE_UUID, x.d, new y(defaultLicenseUrl, httpDataSourceFactory),
                null, eventDispatcher);
    }

    /**
     * Downloads an offline licence for the format; returns its key set id (downloadLicense).
     */
    public synchronized byte[] c(Format drmInitDataFormat) throws DrmSession.DrmSessionException {
        return blockingKeyRequest(DefaultDrmSessionManager.MODE_DOWNLOAD, null, drmInitDataFormat);
    }

    /**
     * Renews the offline licence (renewLicense).
     */
    public synchronized byte[] i(byte[] offlineLicenseKeySetId) throws DrmSession.DrmSessionException {
        return blockingKeyRequest(DefaultDrmSessionManager.MODE_DOWNLOAD, offlineLicenseKeySetId, null);
    }

    /**
     * Releases the offline licence (releaseLicense).
     */
    public synchronized void j(byte[] offlineLicenseKeySetId) throws DrmSession.DrmSessionException {
        blockingKeyRequest(DefaultDrmSessionManager.MODE_RELEASE, offlineLicenseKeySetId, null);
    }

    /**
     * The licence and playback durations left (s); the stand-in DRM system keeps no expiry, so
     * both are unlimited (getLicenseDurationRemainingSec).
     */
    public synchronized Pair<Long, Long> d(byte[] offlineLicenseKeySetId) {
        return Pair.create(Long.MAX_VALUE, Long.MAX_VALUE);
    }

    private byte[] blockingKeyRequest(int mode, byte[] offlineLicenseKeySetId, Format format) throws DrmSession.DrmSessionException {
        drmSessionManager.setMode(mode, offlineLicenseKeySetId);
        Format requestFormat = format != null ? format
                : new Format.Builder().setDrmInitData(new DrmInitData(new DrmInitData.SchemeData(com.google.android.exoplayer2.C.UUID_NIL, "video/mp4", new byte[0]))).build();
        DrmSession session = drmSessionManager.acquireSession(null, eventDispatcher, requestFormat);
        if (session == null) {
            return null;
        }
        if (session.getState() == DrmSession.STATE_ERROR) {
            throw session.getError();
        }
        byte[] keySetId = session.getOfflineLicenseKeySetId();
        session.release();
        drmSessionManager.release();
        return keySetId;
    }
}
