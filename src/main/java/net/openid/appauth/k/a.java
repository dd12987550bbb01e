package net.openid.appauth.k;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import net.openid.appauth.i_2;

/**
 * Logger for the "AppAuth" tag. One shared instance drops messages below the lowest loggable
 * level.
 */
public final class a {

    @Nullable
    private static a c;

    @NonNull
    private final b_2 a_4;

    private final int b;

    /**
     * Output seam: level check, printing and stack-trace text. Tests can supply their own.
     */
    @VisibleForTesting
    public interface b_2 {
        boolean a(String tag, int level);

        void b(int level, String tag, String message);

        String c(Throwable error);
    }

    /**
     * Default printer, backed by android.util.Log.
     */
    private static final class a_2 implements b_2 {
        private static final a_2 a = new a_2();

        @Override
        public boolean a(String tag, int level) {
            return Log.isLoggable(tag, level);
        }

        @Override
        public void b(int level, String tag, String message) {
            Log.println(level, tag, message);
        }

        @Override
        public String c(Throwable error) {
            return Log.getStackTraceString(error);
        }
    }

    @VisibleForTesting
    a(b_2 printer) {
        i_2.d(printer);
        this.a_4 = printer;

        // lowest level that is loggable for the "AppAuth" tag
        int i = 7;
        // Scans from ASSERT (7) down to VERBOSE (2) and stops at the first level that is not
        // loggable. If 7 to 4 pass and 3 fails, b = 4. If all pass, b = 2. If 7 fails, b = 8 and
        // nothing is logged.
        for (; i >= 2; i--) {
            if (!this.a_4.a("AppAuth", i)) {
                break;
            }
        }
        b = i + 1;
    }

    public static void a(String format, Object... args) {
        c().d(Log.DEBUG, null, format, args);
    }

    public static void b(String format, Object... args) {
        c().d(Log.ERROR, null, format, args);
    }

    /**
     * Gets the singleton instance of this class.
     */
    public static synchronized a c() {
        // Created lazily. Synchronized so concurrent first callers share one instance.
        if (c == null) {
            c = new a(a_2.a);
        }
        return c;
    }

    public static void e(String format, Object... args) {
        c().d(Log.WARN, null, format, args);
    }

    /**
     * Logs a message at the given log level, optionally including the specified stack trace.
     *
     * @param level   Log level, from {@link Log}
     * @param error   Exception to include in the log. May be null.
     * @param message Message to be logged. May contain formatting strings (See: {@link
     *                java.util.Formatter}).
     * @param args    Format arguments for the message String
     */
    public void d(int level, Throwable error, String message, Object... args) {
        // Dropped before formatting, so filtered messages never pay for String.format.
        if (b > level) {
            // skip unloggable messages
            return;
        }

        // Without args the message is used as is, so a lone "%" does not throw.
        if (args != null && args.length >= 1) {
            message = String.format(message, args);
        }

        if (error != null) {
            message += "\n" + a_4.c(error);
        }

        a_4.b(level, "AppAuth", message);
    }
}
