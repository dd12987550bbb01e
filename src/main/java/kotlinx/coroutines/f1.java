package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

/**
 * Forwards each call to the method with the same letter in g1, without checking arguments.
 */
public final class f1 {
    public static final n a(c1 task) {
        return g1.a(task);
    }

    public static n b(c1 task, int i, Object obj) {
        return g1.b(task, i, obj);
    }

    /**
     * The exception may be whatever the caller passes; it reaches g1.c as is.
     */
    public static final void c(kotlin.z.g_2 context, CancellationException exception) {
        g1.c(context, exception);
    }

    public static void d(kotlin.z.g_2 context, CancellationException exception, int i, Object obj) {
        g1.d(context, exception, i, obj);
    }

    public static final void e(kotlin.z.g_2 context) {
        g1.e(context);
    }

    public static final void f(c1 task) {
        g1.f(task);
    }
}
