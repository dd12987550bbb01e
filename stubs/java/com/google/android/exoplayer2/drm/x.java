// Stand-in for ExoPlayer's drm.FrameworkMediaDrm; the callers name it x (ExoPlayer is not served).
package com.google.android.exoplayer2.drm;

import android.util.Base64;

import com.google.android.exoplayer2.C;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The device's DRM system, as a stand-in: it opens sessions, makes up the key request a DRM system
 * would send (the Widevine PSSH data as it is; for ClearKey the JSON request naming the key ids of
 * the PSSH box) and keeps the licence it is given. It decrypts nothing.
 */
public final class x implements ExoMediaDrm {
    /**
     * The provider of this DRM system (d, as the callers name it).
     */
    public static final ExoMediaDrm.Provider d = new ExoMediaDrm.Provider() {
        @Override
        public ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
            return new x(uuid);
        }
    };

    private static final AtomicInteger SESSION_COUNTER = new AtomicInteger();

    private final UUID uuid;
    private final HashMap<String, byte[]> licenses = new HashMap<>();

    public x(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public byte[] openSession() {
        return ("session-" + SESSION_COUNTER.incrementAndGet()).getBytes();
    }

    @Override
    public void closeSession(byte[] sessionId) {
        licenses.remove(new String(sessionId));
    }

    @Override
    public KeyRequest getKeyRequest(byte[] scope, List<DrmInitData.SchemeData> schemeDatas, int keyType,
                                    HashMap<String, String> optionalParameters) {
        DrmInitData.SchemeData schemeData = null;
        if (schemeDatas != null) {
            for (DrmInitData.SchemeData candidate : schemeDatas) {
                if (candidate.matches(uuid) && candidate.data != null) {
                    schemeData = candidate;
                    break;
                }
            }
        }
        byte[] pssh = schemeData != null ? schemeData.data : new byte[0];
        String licenseServerUrl = schemeData != null && schemeData.licenseServerUrl != null ? schemeData.licenseServerUrl : "";
        if (C.CLEARKEY_UUID.equals(uuid)) {
            return new KeyRequest(clearKeyRequest(pssh, keyType), licenseServerUrl);
        }
        return new KeyRequest(pssh, licenseServerUrl);
    }

    @Override
    public byte[] provideKeyResponse(byte[] scope, byte[] response) {
        licenses.put(new String(scope), response);
        return scope;
    }

    @Override
    public void release() {
        licenses.clear();
    }

    /**
     * {"kids": [the base64url key ids of a version-1 PSSH box], "type": "temporary"|"persistent-license"}.
     */
    private static byte[] clearKeyRequest(byte[] pssh, int keyType) {
        JSONArray kids = new JSONArray();
        try {
            ByteBuffer buffer = ByteBuffer.wrap(pssh);
            if (pssh.length >= 32) {
                buffer.position(8);
                int version = buffer.get() & 0xFF;
                buffer.position(28);
                if (version == 1) {
                    int kidCount = buffer.getInt();
                    for (int i = 0; i < kidCount && buffer.remaining() >= 16; i++) {
                        byte[] kid = new byte[16];
                        buffer.get(kid);
                        kids.put(Base64.encodeToString(kid, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE));
                    }
                }
            }
            JSONObject request = new JSONObject();
            request.put("kids", kids);
            request.put("type", keyType == KEY_TYPE_OFFLINE ? "persistent-license" : "temporary");
            return request.toString().getBytes("UTF-8");
        } catch (Exception e) {
            return "{\"kids\":[],\"type\":\"temporary\"}".getBytes();
        }
    }
}
