package i.a;

import timber.log.Timber;

/**
 * Hands each call on to Timber.
 */
public final class a {
    public static void a(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void b(Throwable error) {
        Timber.e(error);
    }

    public static void c(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void d(Throwable error) {
        Timber.e(error);
    }

    public static void g(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void h(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void i(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void i(Throwable error) {
        Timber.w(error);
    }
}
