package logging;

import android.util.Log;

/**
 * The payment classes' log. Nothing is written unless loggable is set.
 */
public final class AppLog {
    public static boolean loggable;

    public static void log(String tag, String message) {
        if (loggable) {
            Log.i(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        if (loggable) {
            Log.d(tag, message);
        }
    }
}
