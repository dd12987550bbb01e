package kotlinx.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Hands each call on to kotlinx-coroutines' BuildersKt (runBlocking).
 */
final class e_2 {
    static <T> T a(CoroutineContext context,
            Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(context, block);
    }

    /**
     * Bit 1 of the mask takes the empty context, as Kotlin's default.
     */
    static Object b(CoroutineContext context, Function2 block, int mask, Object unused) throws InterruptedException {
        return a((mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, block);
    }
}
