package kotlin.y;

import kotlin.comparisons.ComparisonsKt;

/**
 * Hands each call on to kotlin-stdlib's ComparisonsKt.
 */
public class c_2 extends b_2 {
    public static <T extends Comparable<? super T>> T c(T first, T second) {
        return ComparisonsKt.maxOf(first, second);
    }
}
