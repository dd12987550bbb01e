// Stand-in for logging.core.Logger (an outside logging library, no artifact known): logs exceptions with android.util.Log.
package logging.core;

import android.util.Log;

public final class Logger {
    private Logger() {}

    public static void logException(Throwable throwable) {
        Log.e("Logger", String.valueOf(throwable.getMessage()), throwable);
    }
}
