/*
 * Static coroutine helpers that take Kotlin function objects and Continuation values; each call is
 * forwarded unchanged to c_2, except d, which forwards to d_2.
 */
package kotlin.z.i;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class b_2 extends d_2 {
    public static <T> Continuation<Unit> a(Function1<? super Continuation<? super T>, ? extends Object> function,
            Continuation<? super T> continuation) {
        return c_2.a(function, continuation);
    }

    public static <R, T> Continuation<Unit> b(Function2<? super R, ? super Continuation<? super T>, ? extends Object> function,
            R receiver, Continuation<? super T> continuation) {
        return c_2.b(function, receiver, continuation);
    }

    public static <T> Continuation<T> c(Continuation<? super T> continuation) {
        return c_2.c(continuation);
    }

    /**
     * The d_2 prefix is needed: an unqualified d() here would resolve to this same method and
     * recurse endlessly.
     */
    public static Object d() {
        return d_2.d();
    }
}
