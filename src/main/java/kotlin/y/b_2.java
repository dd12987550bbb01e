/*
 * Passes two comparison helpers straight through to the standard library's ComparisonsKt.
 */
package kotlin.y;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Hands each call on to kotlin-stdlib's ComparisonsKt.
 */
public class b_2 {
    public static <T extends Comparable<?>> int a(T first, T second) {
        // compareValues orders null before any non-null value, and two nulls compare as 0.
        return ComparisonsKt.compareValues(first, second);
    }

    public static <T extends Comparable<? super T>> Comparator<T> b() {
        return ComparisonsKt.naturalOrder();
    }
}
