package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

/**
 * Hands each call on to kotlinx-coroutines' JobKt.
 */
final class g1 {
    static CompletableJob a(Job parent) {
        return JobKt.Job(parent);
    }

    /**
     * Bit 1 of the mask takes no parent, as Kotlin's default.
     */
    static CompletableJob b(Job parent, int mask, Object unused) {
        return a((mask & 1) != 0 ? null : parent);
    }

    static void c(CoroutineContext context, CancellationException exception) {
        JobKt.cancel(context, exception);
    }

    /**
     * Bit 2 of the mask takes no exception, as Kotlin's default.
     */
    static void d(CoroutineContext context, CancellationException exception, int mask, Object unused) {
        c(context, (mask & 2) != 0 ? null : exception);
    }

    static void e(CoroutineContext context) {
        JobKt.ensureActive(context);
    }

    static void f(Job job) {
        JobKt.ensureActive(job);
    }
}
