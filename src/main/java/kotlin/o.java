package kotlin;

/**
 * Stands for the Kotlin standard library's Result, as Java sees it: a result is the value itself
 * (success) or a Result.Failure holding the exception.
 */
public final class o {
    /**
     * Result's constructor: the value is its own boxed result.
     */
    public static Object a(Object value) {
        return value;
    }

    /**
     * Result.exceptionOrNull: the exception of a failure, else null.
     */
    public static Throwable b(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
