package kotlin.x;

import kotlin.collections.ArraysKt;

/**
 * Hands each call on to the Kotlin standard library's array functions.
 */
public final class e_2 {
    public static boolean q(long[] array, long element) {
        return ArraysKt.contains(array, element);
    }
}
