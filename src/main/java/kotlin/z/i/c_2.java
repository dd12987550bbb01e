/*
 * Passes coroutine creation and interception straight through to the standard library's
 * IntrinsicsKt, with no state of its own.
 */
package kotlin.z.i;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Hands each call on to kotlin-stdlib's coroutine IntrinsicsKt.
 */
public class c_2 {
    public static <T> Continuation<Unit> a(Function1<? super Continuation<? super T>, ? extends Object> function,
            Continuation<? super T> continuation) {
        // The coroutine is created but not started. It runs only when the returned continuation is
        // resumed, and it finishes into the given continuation.
        return IntrinsicsKt.createCoroutineUnintercepted(function, continuation);
    }

    public static <R, T> Continuation<Unit> b(Function2<? super R, ? super Continuation<? super T>, ? extends Object> function,
            R receiver, Continuation<? super T> continuation) {
        return IntrinsicsKt.createCoroutineUnintercepted(function, receiver, continuation);
    }

    public static <T> Continuation<T> c(Continuation<? super T> continuation) {
        // intercepted wraps the continuation with its context's interceptor, such as a dispatcher.
        // If the context has no interceptor, the same continuation comes back.
        return (Continuation<T>) IntrinsicsKt.intercepted(continuation);
    }
}
