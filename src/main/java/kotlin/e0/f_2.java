package kotlin.e0;

import kotlin.ranges.RangesKt;

/**
 * Hands each call on to the Kotlin standard library's range functions.
 */
public final class f_2 {
    public static double f(double value, double minimumValue) {
        return RangesKt.coerceAtLeast(value, minimumValue);
    }

    public static long h(long value, long minimumValue) {
        return RangesKt.coerceAtLeast(value, minimumValue);
    }
}
