/*
 * Stateless static wrappers over Job, CompletableJob and CoroutineContext values that forward each
 * call, arguments unchanged, to the same-named method of g1. The b and d overloads take an extra
 * int and Object, which are passed through as given.
 */
package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

public final class f1 {
    public static final CompletableJob a(Job task) {
        return g1.a(task);
    }

    public static CompletableJob b(Job task, int i, Object obj) {
        return g1.b(task, i, obj);
    }

    public static final void c(kotlin.coroutines.CoroutineContext context, CancellationException exception) {
        g1.c(context, exception);
    }

    public static void d(kotlin.coroutines.CoroutineContext context, CancellationException exception, int i, Object obj) {
        g1.d(context, exception, i, obj);
    }

    public static final void e(kotlin.coroutines.CoroutineContext context) {
        g1.e(context);
    }

    public static final void f(Job task) {
        g1.f(task);
    }
}
