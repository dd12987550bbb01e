package com.bitmovin.player.hls.source;

public final class DataTypeMapper {

    /**
     * Callers pass a track type here; CustomHlsMediaPeriod passes the wrapper's trackType.
     */
    public static final int toRequestType(int dataType) {
        return mapRequestType(dataType);
    }

    // Track types 0, 1 and 3 get their own data types, all others get 1
    private static final int mapRequestType(int trackType) {
        switch (trackType) {
            case 0:
                return 10001;
            case 1:
                return 10002;
            case 2:
            default:
                // The result 1 is the value DataTypeOverrideFactory replaces with itself, so these
                // track types leave requests unchanged.
                return 1;
            case 3:
                return 10003;
        }
    }
}
