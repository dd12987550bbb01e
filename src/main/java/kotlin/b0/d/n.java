package kotlin.b0.d;

import kotlin.jvm.internal.Intrinsics;

/**
 * Hands each call on to the Kotlin runtime's Intrinsics.
 */
public final class n {
    public static void f(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void e(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean b(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
