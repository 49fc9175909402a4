/*
 * Builds a broadcast intent that carries a click's deeplink, custom payload, raw payload and
 * source, then sends it. Callers first call getSmtDeeplinkBroadcastIntent, then pass its possibly
 * null result to smtSendBroadcast, which sends nothing when given null. Errors are logged and
 * never thrown to the caller.
 */
package com.pritanor.android.deeplink

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pritanor.android.logger.SMTLogger
import org.json.JSONObject

object SMTDeepLinkHandler {
    private val LOG_TAG = SMTDeepLinkHandler::class.java.simpleName

    fun getSmtDeeplinkBroadcastIntent(
        context: Context,
        deeplink: String?,
        customPayload: String?,
        smtPayloadData: String?,
        src: String
    ): Intent? {
        val intent: Intent
        val bundle: Bundle
        try {
            intent = Intent("com.smartech.EVENT_PN_INBOX_CLICK")
            // Limits delivery to receivers in the calling app's own package.
            intent.setPackage(context.packageName)
            bundle = Bundle()
            deeplink?.let {
                bundle.putString("clickDeepLinkPath", it)
                bundle.putString("smtDeeplink", it)
            }

            customPayload?.let {
                // Parsing checks that customPayload is JSON; malformed text throws, is caught
                // below, and makes the method return null.
                val customPayloadString = JSONObject(it).toString()
                bundle.putString("clickCustomPayload", customPayloadString)
                bundle.putString("smtCustomPayload", customPayloadString)
            } ?: run {
                // With no custom payload, both keys still get an empty JSON object string, so
                // receivers always find JSON.
                bundle.putString("clickCustomPayload", JSONObject().toString())
                bundle.putString("smtCustomPayload", JSONObject().toString())
            }

            bundle.putString("smtDeeplinkSource", src)
        } catch (e: Throwable) {
            SMTLogger.printStackTrace(e)
            return null
        }

        try {
            // Unlike customPayload, smtPayloadData is stored as given, without parsing.
            if (smtPayloadData != null) {
                bundle.putString("smtPayload", smtPayloadData)
            } else {
                bundle.putString("smtPayload", JSONObject().toString())
            }
        } catch (e: Throwable) {
            // An error here is only logged and the intent is still returned; null comes back only
            // if logging itself throws.
            try {
                SMTLogger.printStackTrace(e)
            } catch (e: Throwable) {
                SMTLogger.printStackTrace(e)
                return null
            }
        }

        return try {
            intent.putExtras(bundle)
            intent
        } catch (e: Throwable) {
            SMTLogger.printStackTrace(e)
            null
        }
    }

    fun smtSendBroadcast(
        context: Context,
        intent: Intent?,
        src: String
    ) {
        intent?.let {
            try {
                SMTLogger.internal(LOG_TAG, "$src click, deeplink is passing to app")
                context.sendBroadcast(it)
            } catch (throwable: Throwable) {
                SMTLogger.printStackTrace(throwable)
            }
        }
    }
}
