/*
 * Handles the Dart reply to startWidgetTracking. Only a reply of exactly true counts as success.
 * Any other value, null included, goes to error(), which like notImplemented() only writes a debug
 * log.
 */
package com.pritanor.smartech_px

import io.flutter.plugin.common.MethodChannel
import io.hansel.core.logger.HSLLogger
import io.hansel.core.logger.LogGroup

class StartWidgetTrackingCallback : MethodChannel.Result {
    override fun success(response: Any?) {
        if (response != true) {
            error("", "No response from startWidgetTracking", "")
        }
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        HSLLogger.d("startWidgetTracking Error: $errorMessage", LogGroup.FM)
    }

    override fun notImplemented() {
        HSLLogger.d("startWidgetTracking notImplemented", LogGroup.FM)
    }
}
