/*
 * Stand-in for the engagement SDK's logger (not served): it writes to the Android log. See
 * README.md.
 */
package com.pritanor.android.logger

import android.util.Log

object SMTLogger {
    var level = 0

    fun setDebugLevel(debugLevel: Int) {
        level = debugLevel
    }

    fun internal(tag: String?, message: String) {
        Log.i(tag, message)
    }

    fun printStackTrace(throwable: Throwable) {
        Log.e("SMTLogger", throwable.toString(), throwable)
    }
}
