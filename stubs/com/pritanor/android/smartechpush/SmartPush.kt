/*
 * Stand-in for the engagement SDK's push module (not served). It keeps what it is given where a
 * run can read it and sends nothing anywhere. See README.md.
 */
package com.pritanor.android.smartechpush

import android.content.Context
import java.lang.ref.WeakReference

class SmartPush private constructor() {
    var lastNotification: String? = null
    var pushToken: String? = null

    fun handlePushNotification(notification: String) {
        lastNotification = notification
    }

    fun setDevicePushToken(token: String) {
        pushToken = token
    }

    companion object {
        private val instance = SmartPush()

        fun getInstance(context: WeakReference<Context>): SmartPush = instance
    }
}
