/*
 * Holds lookup tables that map enum constants to small case numbers, indexed by each constant's
 * ordinal(), for TimelineReferencePoint and GoogleCastReceiverVersion. Each table is as long as
 * its enum's values(), and every constant not assigned stays 0.
 */
package com.bitmovin.player.cast;

import com.bitmovin.player.config.media.TimelineReferencePoint;

public final class TimelineSwitchMaps {
    /**
     * START maps to 1 and END to 2; any other constant maps to 0.
     */
    public static final int[] $SwitchMap$com$bitmovin$player$config$media$TimelineReferencePoint = new int[TimelineReferencePoint.values().length];
    public static final int[] $SwitchMap$com$bitmovin$player$cast$GoogleCastReceiverVersion;
    /**
     * Only V3 is set, to 1, so V2 maps to 0 in this table.
     */
    public static final int[] $SwitchMap$com$bitmovin$player$cast$GoogleCastReceiverVersion$;
    /**
     * Holds the same mapping as the first version table: V2 to 1 and V3 to 2.
     */
    public static final int[] $SwitchMap$com$bitmovin$player$cast$GoogleCastReceiverVersion$$;

    static {
        $SwitchMap$com$bitmovin$player$config$media$TimelineReferencePoint[TimelineReferencePoint.START.ordinal()] = 1;
        $SwitchMap$com$bitmovin$player$config$media$TimelineReferencePoint[TimelineReferencePoint.END.ordinal()] = 2;
        // The version tables are created inside the static block, so all of them are filled during
        // class initialization, before any read through this class.
        $SwitchMap$com$bitmovin$player$cast$GoogleCastReceiverVersion = new int[GoogleCastReceiverVersion.values().length];
        GoogleCastReceiverVersion versionV2 = GoogleCastReceiverVersion.V2;
        $SwitchMap$com$bitmovin$player$cast$GoogleCastReceiverVersion[versionV2.ordinal()] = 1;
        GoogleCastReceiverVersion versionV3 = GoogleCastReceiverVersion.V3;
        $SwitchMap$com$bitmovin$player$cast$GoogleCastReceiverVersion[versionV3.ordinal()] = 2;
        $SwitchMap$com$bitmovin$player$cast$GoogleCastReceiverVersion$ = new int[GoogleCastReceiverVersion.values().length];
        $SwitchMap$com$bitmovin$player$cast$GoogleCastReceiverVersion$[versionV3.ordinal()] = 1;
        $SwitchMap$com$bitmovin$player$cast$GoogleCastReceiverVersion$$ = new int[GoogleCastReceiverVersion.values().length];
        $SwitchMap$com$bitmovin$player$cast$GoogleCastReceiverVersion$$[versionV2.ordinal()] = 1;
        $SwitchMap$com$bitmovin$player$cast$GoogleCastReceiverVersion$$[versionV3.ordinal()] = 2;
    }
}
