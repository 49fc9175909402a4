package volley.util;

import android.util.Log;

import java.util.Locale;

/**
 * Logging helper class.
 * <p>
 * to see Volley logs call:
 * $ adb shell setprop log.tag.Volley VERBOSE
 */
public abstract class VolleyLog {
    /**
     * Read once when the class loads, so a setprop run later does not change what verbose() does
     * until the process restarts.
     */
    public static final boolean verboseLoggable =
            Log.isLoggable("Volley", Log.VERBOSE);
    public static final String TAG = VolleyLog.class.getName();

    /**
     * A format that does not match args throws before anything is logged.
     */
    public static String buildMessage(String format, Object... args) {
        String msg = String.format(Locale.US, format, args);

        StackTraceElement[] trace = new Throwable().fillInStackTrace()
                .getStackTrace();

        String caller = "<unknown>";
        // Walk up the stack looking for the first caller outside of VolleyLog.
        // It will be at least two frames up, so start there.
        for (int i = 2; i < trace.length; i++) {
            if (!trace[i].getClassName().equals(VolleyLog.TAG)) {
                String clazz = trace[i].getClassName();
                // Keeps only the simple name: "a.b.Outer$Inner" becomes "Inner".
                clazz = clazz.substring(clazz.lastIndexOf('.') + 1);
                clazz = clazz.substring(clazz.lastIndexOf('$') + 1);

                caller = clazz + "." + trace[i].getMethodName();
                break;
            }
        }

        // Example: thread 7 calling Foo.load with message "hit" gives "[7] Foo.load: hit".
        return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), caller, msg);
    }

    /**
     * Send a {@link Log#VERBOSE} log message.
     *
     * @param format log format.
     * @param args   arguments.
     */
    public static void verbose(String format, Object... args) {
        if (verboseLoggable) {
            Log.v("Volley", buildMessage(format, args));
        }
    }

    /**
     * Send a {@link Log#DEBUG} log message.
     *
     * @param format log format.
     * @param args   arguments.
     */
    public static void debug(String format, Object... args) {
        // Unlike verbose(), this logs without checking verboseLoggable.
        Log.d("Volley", buildMessage(format, args));
    }

    /**
     * Send an {@link Log#ERROR} log message.
     *
     * @param format log format.
     * @param args   arguments.
     */
    public static void error(String format, Object... args) {
        Log.e("Volley", buildMessage(format, args));
    }
}
