// Stand-in for ExoPlayer's C (ExoPlayer is not served).
package com.google.android.exoplayer2;

import java.util.UUID;

/**
 * Constants of the engine: unset values, DRM system ids, track, selection and role flags.
 */
public final class C {
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final long TIME_END_OF_SOURCE = Long.MIN_VALUE;
    public static final int LENGTH_UNSET = -1;
    public static final int RESULT_END_OF_INPUT = -1;
    public static final int INDEX_UNSET = -1;
    public static final int POSITION_UNSET = -1;

    public static final UUID UUID_NIL = new UUID(0L, 0L);
    public static final UUID COMMON_PSSH_UUID = new UUID(0x1077EFECC0B24D02L, 0xACE33C1E52E2FB4BL);
    public static final UUID CLEARKEY_UUID = new UUID(0xE2719D58A985B3C9L, 0x781AB030AF78D30EL);
    public static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
    public static final UUID PLAYREADY_UUID = new UUID(0x9A04F07998404286L, 0xAB92E65BE0885F95L);

    public static final int TRACK_TYPE_UNKNOWN = -1;
    public static final int TRACK_TYPE_DEFAULT = 0;
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;
    public static final int TRACK_TYPE_TEXT = 3;
    public static final int TRACK_TYPE_METADATA = 4;
    public static final int TRACK_TYPE_CAMERA_MOTION = 5;
    public static final int TRACK_TYPE_NONE = 6;

    public static final int SELECTION_FLAG_DEFAULT = 1;
    public static final int SELECTION_FLAG_FORCED = 1 << 1;
    public static final int SELECTION_FLAG_AUTOSELECT = 1 << 2;

    public static final int ROLE_FLAG_MAIN = 1;
    public static final int ROLE_FLAG_ALTERNATE = 1 << 1;
    public static final int ROLE_FLAG_SUPPLEMENTARY = 1 << 2;
    public static final int ROLE_FLAG_COMMENTARY = 1 << 3;
    public static final int ROLE_FLAG_DUB = 1 << 4;
    public static final int ROLE_FLAG_EMERGENCY = 1 << 5;
    public static final int ROLE_FLAG_CAPTION = 1 << 6;
    public static final int ROLE_FLAG_SUBTITLE = 1 << 7;
    public static final int ROLE_FLAG_SIGN = 1 << 8;
    public static final int ROLE_FLAG_DESCRIBES_VIDEO = 1 << 9;

    public static final int DATA_TYPE_UNKNOWN = 0;
    public static final int DATA_TYPE_MEDIA = 1;
    public static final int DATA_TYPE_MEDIA_INITIALIZATION = 2;
    public static final int DATA_TYPE_DRM = 3;
    public static final int DATA_TYPE_MANIFEST = 4;

    private C() {
    }

    public static long usToMs(long timeUs) {
        return timeUs == TIME_UNSET || timeUs == TIME_END_OF_SOURCE ? timeUs : timeUs / 1000;
    }

    public static long msToUs(long timeMs) {
        return timeMs == TIME_UNSET || timeMs == TIME_END_OF_SOURCE ? timeMs : timeMs * 1000;
    }
}
