package kotlin.b0.d;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Hands each call on to the Kotlin runtime's Reflection.
 */
public final class f0 {
    public static KClass b(Class javaClass) {
        return Reflection.getOrCreateKotlinClass(javaClass);
    }
}
