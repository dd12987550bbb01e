package kotlin.x;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Hands each call on to the Kotlin standard library's map functions.
 */
public final class g0 {
    public static <K, V> Map<K, V> h(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }
}
