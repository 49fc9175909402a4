/*
 * Reacts to a method-channel result: success wipes the private Deeplink_action preferences, while
 * errors and unimplemented calls are only logged.
 */
package com.pritanor.smartech_base

import android.content.Context
import android.util.Log
import methodchannel.ResultCallback

class DeeplinkClearResult : ResultCallback {
    override fun success(o: Any?) {
        // ContextHolder.context must already be set, and apply writes the clear asynchronously.
        ContextHolder.context.getSharedPreferences("Deeplink_action", Context.MODE_PRIVATE).edit().clear().apply()
        Log.d("success","success")
    }

    override fun error(
        code: String,
        errorMessage: String?,
        errorDetails: Any?
    ) {

        if (errorMessage != null) {
            Log.d("success111", errorMessage)
        }
    }

    override fun notImplemented() {
        Log.d("notImplemented","notImplemented")
    }


}
