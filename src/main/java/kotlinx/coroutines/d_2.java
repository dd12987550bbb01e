package kotlinx.coroutines;

/**
 * Static entry points that forward every argument, including null, unchanged to f_2 or e_2.
 */
public final class d_2 {
    public static final c1 a(a0 receiver, kotlin.z.g_2 context, d0 mode,
            kotlin.b0.c.p<? super a0, ? super kotlin.z.d_2<? super kotlin.v>, ? extends Object> block) {
        return f_2.a(receiver, context, mode, block);
    }

    public static c1 b(a0 receiver, kotlin.z.g_2 context, d0 mode, kotlin.b0.c.p block, int i, Object obj) {
        return f_2.b(receiver, context, mode, block, i, obj);
    }

    /**
     * Declares InterruptedException, so callers must handle it even though the body only forwards
     * to e_2.a.
     */
    public static final <T> T c(kotlin.z.g_2 context,
            kotlin.b0.c.p<? super a0, ? super kotlin.z.d_2<? super T>, ? extends Object> block) throws InterruptedException {
        return e_2.a(context, block);
    }

    /**
     * Same checked exception as c; the extra int and Object are passed through untouched.
     */
    public static Object d(kotlin.z.g_2 context, kotlin.b0.c.p block, int i, Object obj) throws InterruptedException {
        return e_2.b(context, block, i, obj);
    }

    public static final <T> Object e(kotlin.z.g_2 context,
            kotlin.b0.c.p<? super a0, ? super kotlin.z.d_2<? super T>, ? extends Object> block,
            kotlin.z.d_2<? super T> continuation) {
        return f_2.c(context, block, continuation);
    }
}
