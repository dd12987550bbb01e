package com.bitmovin.player.advertising;

import com.bitmovin.player.config.advertising.AdSource;
import com.bitmovin.player.config.advertising.AdSourceType;

public final class AdUtils {
    private static final h.c.b_2 logger = h.c.c_2.i(WaterfallAdLoader.class);

    public static final h.c.b_2 getLogger() {
        return logger;
    }

    public static final AdSourceType getAdSourceType(ScheduledAdItem $this$adSourceType) {
        // The source at the waterfalling index decides the type; an index past the array throws
        // ArrayIndexOutOfBoundsException.
        AdSource currentSource = $this$adSourceType.getAdItem().getSources()[$this$adSourceType.getWaterfallingIndex()];
        return currentSource.getType();
    }
}
