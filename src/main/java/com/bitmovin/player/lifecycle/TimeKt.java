/*
 * Seconds from now until a target given in epoch seconds, clamped at zero: a target five seconds
 * ahead gives about 5, and a past target gives 0.
 */
package com.bitmovin.player.lifecycle;

import kotlin.ranges.RangesKt;

public final class TimeKt {
    public static final double secondsUntil(double $this$secondsUntil) {
        double now = System.currentTimeMillis() / 1000.0d;
        return RangesKt.coerceAtLeast($this$secondsUntil - now, 0.0d);
    }
}
