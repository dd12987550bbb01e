package com.bitmovin.player.lifecycle;

import kotlin.e0.f_2;

public final class TimeKt {
    public static final double secondsUntil(double $this$secondsUntil) {
        // The receiver is epoch time in seconds, matching now: 1500 ms gives 1.5 s.
        double now = System.currentTimeMillis() / 1000.0d;
        return f_2.f($this$secondsUntil - now, 0.0d);
    }
}
