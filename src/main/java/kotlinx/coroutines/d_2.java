/*
 * Static coroutine entry points over CoroutineScope, CoroutineContext and CoroutineStart values
 * that hold no state and forward each call with its arguments unchanged. a, b and e go to f_2,
 * while c and d go to e_2. The overloads b and d take an extra int and Object and pass those two
 * values straight through to f_2.b and e_2.b.
 */
package kotlinx.coroutines;

public final class d_2 {
    public static final Job a(CoroutineScope receiver, kotlin.coroutines.CoroutineContext context, CoroutineStart mode,
            kotlin.jvm.functions.Function2<? super CoroutineScope, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> block) {
        return f_2.a(receiver, context, mode, block);
    }

    public static Job b(CoroutineScope receiver, kotlin.coroutines.CoroutineContext context, CoroutineStart mode, kotlin.jvm.functions.Function2 block, int i, Object obj) {
        return f_2.b(receiver, context, mode, block, i, obj);
    }

    /**
     * Declares InterruptedException, so Java callers of c must catch or declare it.
     */
    public static final <T> T c(kotlin.coroutines.CoroutineContext context,
            kotlin.jvm.functions.Function2<? super CoroutineScope, ? super kotlin.coroutines.Continuation<? super T>, ? extends Object> block) throws InterruptedException {
        return e_2.a(context, block);
    }

    public static Object d(kotlin.coroutines.CoroutineContext context, kotlin.jvm.functions.Function2 block, int i, Object obj) throws InterruptedException {
        return e_2.b(context, block, i, obj);
    }

    public static final <T> Object e(kotlin.coroutines.CoroutineContext context,
            kotlin.jvm.functions.Function2<? super CoroutineScope, ? super kotlin.coroutines.Continuation<? super T>, ? extends Object> block,
            kotlin.coroutines.Continuation<? super T> continuation) {
        return f_2.c(context, block, continuation);
    }
}
