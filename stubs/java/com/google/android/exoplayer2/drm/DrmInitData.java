// Stand-in for ExoPlayer's drm.DrmInitData (ExoPlayer is not served).
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.C;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The DRM data of the content: one scheme data per DRM system (its UUID, MIME type and PSSH data).
 */
public final class DrmInitData {
    /**
     * The DRM data of one system.
     */
    public static final class SchemeData {
        public final UUID uuid;
        public final String licenseServerUrl;
        public final String mimeType;
        public final byte[] data;

        public SchemeData(UUID uuid, String mimeType, byte[] data) {
            this(uuid, null, mimeType, data);
        }

        public SchemeData(UUID uuid, String licenseServerUrl, String mimeType, byte[] data) {
            this.uuid = uuid;
            this.licenseServerUrl = licenseServerUrl;
            this.mimeType = mimeType;
            this.data = data;
        }

        /**
         * Whether this data is for the given system (common-PSSH data is for every system).
         */
        public boolean matches(UUID schemeUuid) {
            return C.UUID_NIL.equals(uuid) || schemeUuid.equals(uuid);
        }

        public boolean hasData() {
            return data != null;
        }

        public SchemeData copyWithData(byte[] data) {
            return new SchemeData(uuid, licenseServerUrl, mimeType, data);
        }
    }

    public final String schemeType;
    public final int schemeDataCount;
    private final SchemeData[] schemeDatas;

    public DrmInitData(List<SchemeData> schemeDatas) {
        this(null, schemeDatas.toArray(new SchemeData[0]));
    }

    public DrmInitData(SchemeData... schemeDatas) {
        this(null, schemeDatas);
    }

    public DrmInitData(String schemeType, SchemeData... schemeDatas) {
        this.schemeType = schemeType;
        this.schemeDatas = schemeDatas;
        this.schemeDataCount = schemeDatas.length;
    }

    public SchemeData get(int index) {
        return schemeDatas[index];
    }

    public DrmInitData copyWithSchemeType(String schemeType) {
        return new DrmInitData(schemeType, schemeDatas);
    }

    public List<SchemeData> asList() {
        return new ArrayList<>(Arrays.asList(schemeDatas));
    }
}
