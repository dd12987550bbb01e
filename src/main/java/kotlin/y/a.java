/*
 * Static helpers for Comparable values; each method passes its arguments unchanged to b_2 or c_2
 * and returns that result.
 */
package kotlin.y;

import java.util.Comparator;

public final class a extends d_2 {
    public static <T extends Comparable<?>> int a(T first, T second) {
        return b_2.a(first, second);
    }

    public static <T extends Comparable<? super T>> Comparator<T> b() {
        return b_2.b();
    }

    public static <T extends Comparable<? super T>> T c(T first, T second) {
        return c_2.c(first, second);
    }
}
