package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Hands each call on to kotlinx-coroutines' BuildersKt (launch, withContext).
 */
final class f_2 {
    static Job a(CoroutineScope receiver, CoroutineContext context, CoroutineStart mode,
            Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        return BuildersKt.launch(receiver, context, mode, block);
    }

    /**
     * Bit 1 of the mask takes the empty context, bit 2 the default start, as Kotlin's defaults.
     */
    static Job b(CoroutineScope receiver, CoroutineContext context, CoroutineStart mode, Function2 block, int mask, Object unused) {
        return a(receiver, (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context,
                (mask & 2) != 0 ? CoroutineStart.DEFAULT : mode, block);
    }

    static <T> Object c(CoroutineContext context,
            Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block,
            Continuation<? super T> continuation) {
        return BuildersKt.withContext(context, block, continuation);
    }
}
