package kotlin;

/**
 * Hands each call on to the Kotlin standard library's ResultKt.
 */
public final class p {
    public static Object a(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
