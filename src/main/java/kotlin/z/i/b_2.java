package kotlin.z.i;

import kotlin.b0.c.l;
import kotlin.b0.c.p;
import kotlin.v;

/**
 * Each method forwards unchanged; the continuation argument is passed on as given.
 */
public final class b_2 extends d_2 {
    public static <T> kotlin.z.d_2<v> a(l<? super kotlin.z.d_2<? super T>, ? extends Object> function,
            kotlin.z.d_2<? super T> continuation) {
        return c_2.a(function, continuation);
    }

    public static <R, T> kotlin.z.d_2<v> b(p<? super R, ? super kotlin.z.d_2<? super T>, ? extends Object> function,
            R receiver, kotlin.z.d_2<? super T> continuation) {
        return c_2.b(function, receiver, continuation);
    }

    public static <T> kotlin.z.d_2<T> c(kotlin.z.d_2<? super T> continuation) {
        return c_2.c(continuation);
    }

    /**
     * Resolves to d() on the superclass d_2 in this package, not kotlinx.coroutines.d_2.
     */
    public static Object d() {
        return d_2.d();
    }
}
