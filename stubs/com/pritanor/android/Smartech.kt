/*
 * Stand-in for the engagement SDK (not served). It keeps what it is given where a run can read it
 * and sends nothing anywhere. See README.md.
 */
package com.pritanor.android

import android.app.Application
import android.content.Context
import java.lang.ref.WeakReference

class Smartech private constructor() {
    var application: Application? = null

    /** The calls made on the SDK, in order. */
    val calls = mutableListOf<String>()

    fun initializeSdk(application: Application) {
        this.application = application
        calls.add("initializeSdk")
    }

    fun setDebugLevel(level: Int) {
        calls.add("setDebugLevel $level")
    }

    fun trackAppInstallUpdateBySmartech() {
        calls.add("trackAppInstallUpdateBySmartech")
    }

    companion object {
        private val instance = Smartech()

        fun getInstance(context: WeakReference<Context>): Smartech = instance

        @JvmStatic
        fun h(smartech: Smartech, flag: Boolean) {
            smartech.calls.add("h $flag")
        }
    }
}
