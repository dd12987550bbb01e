package kotlin.x;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Hands each call on to the Kotlin standard library's collection functions.
 */
public final class l {
    public static <T> List<T> g() {
        return CollectionsKt.emptyList();
    }

    public static <T> List<T> j(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    public static <T> List<T> p0(Collection<? extends T> collection, T element) {
        return CollectionsKt.plus(collection, element);
    }

    public static <T> List<T> o0(Collection<? extends T> collection, Iterable<? extends T> elements) {
        return CollectionsKt.plus(collection, elements);
    }

    public static <T> int r(Iterable<? extends T> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    public static <T> boolean x(Collection<? super T> collection, Iterable<? extends T> elements) {
        return CollectionsKt.addAll(collection, elements);
    }

    public static <T> List<T> P(Iterable<? extends T> iterable) {
        return CollectionsKt.distinct(iterable);
    }

    public static <T> List<T> C0(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }
}
