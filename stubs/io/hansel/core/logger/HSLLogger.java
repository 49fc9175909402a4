/*
 * Stand-in for the analytics SDK (not served). It keeps what it is given and calls back the
 * listeners that were registered when a run fires them. See README.md.
 */
package io.hansel.core.logger;

import android.util.Log;

public final class HSLLogger {
    public static void d(String message, LogGroup group) {
        Log.d("HSL " + group, message);
    }

    public static void e(String message) {
        Log.e("HSL", message);
    }
}
