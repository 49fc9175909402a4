/*
 * Turns the JSON body of an SMTResponse into an SMTPushAmpResponse. The response's PushAmpData
 * holds an enabled flag, an interval and three lists of raw notification strings. Each field is
 * read in its own try block, so a missing or malformed field is logged and skipped while the
 * others still fill in. No exception leaves parse, and the caller always receives a response
 * object, possibly holding only defaults.
 */
package com.pritanor.android.smartechpush.workmanager

import com.pritanor.android.logger.SMTLogger
import com.pritanor.android.network.models.SMTResponse
import com.pritanor.android.smartechpush.workmanager.models.SMTPushAmpResponse
import org.json.JSONObject

class SMTPushAmpParser {

    private val TAG = "SMTPushAmpParser"
    private val KEY_PUSH_AMP_DATA = "pushAmpData"
    private val KEY_PUSH_AMP_ENABLED = "pa_enable"
    private val KEY_PUSH_AMP_INTERVAL = "pa_freq"
    private val KEY_PUSH_AMP_NOTIFICAIONS = "notifications"
    private val KEY_PUSH_AMP_SCHEDULED_NOTIFICAIONS = "schPn"
    private val KEY_PUSH_AMP_REMOVE_SCH_NOTIFICATIONS = "rmSchPn"

    internal fun parse(networkResponse: SMTResponse): SMTPushAmpResponse {
        val pushAmpResponse = SMTPushAmpResponse()
        // With no body, the returned object keeps its defaults: neither smtApiTypeID nor
        // pushAmpData is assigned.
        if (networkResponse.response == null) {
            SMTLogger.v(TAG, "PushAmp response is null")
            return pushAmpResponse
        }
        networkResponse.response?.let {
            try {
                // This is copied before JSONObject parses the body, so the type id survives even
                // when the body is not valid JSON and the outer catch fires.
                pushAmpResponse.smtApiTypeID = networkResponse.smtApiTypeID
                val json = JSONObject(it)

                val pushAmpData = SMTPushAmpResponse.PushAmpData()
                // This is attached before any field is read, so fields parsed before a failure
                // stay on the response.
                pushAmpResponse.pushAmpData = pushAmpData

                //Enabled
                try {
                    val enabled = json.optInt(KEY_PUSH_AMP_ENABLED, 0)
                    // Only exactly 1 enables it: a missing key gives the default 0, and a value
                    // such as 2 also yields false.
                    pushAmpData.paEnabled = enabled == 1
                } catch (th: Throwable) {
                    SMTLogger.printStackTrace(th)
                }

                //Interval
                try {
                    // A missing key makes optInt return 0.
                    pushAmpData.paInterval = json.optInt(KEY_PUSH_AMP_INTERVAL)
                } catch (th: Throwable) {
                    SMTLogger.printStackTrace(th)
                }

                //Notifications
                try {
                    // A missing key makes getJSONArray throw, and the catch logs it, leaving
                    // notificationString as it was.
                    val notificationsArray = json.getJSONArray(KEY_PUSH_AMP_NOTIFICAIONS)
                    val notificationObject = ArrayList<String>()
                    if (notificationsArray.length() > 0) {

                        for (index in 0 until notificationsArray.length()) {
                            // Elements are kept as text, so a nested object such as {"id":1} is
                            // stored as its JSON string.
                            notificationObject.add(notificationsArray.get(index).toString())
                        }
                    }
                    pushAmpData.notificationString = notificationObject
                } catch (th: Throwable) {
                    SMTLogger.printStackTrace(th)
                }

                try {
                    // When the key is present, even an empty array replaces the field with an
                    // empty list; when it is absent, the field is untouched.
                    if(json.has(KEY_PUSH_AMP_SCHEDULED_NOTIFICAIONS)) {
                        val scheduledNotificationsArray = json.getJSONArray(KEY_PUSH_AMP_SCHEDULED_NOTIFICAIONS)
                        val scheduledNotificationObject = ArrayList<String>()
                        if (scheduledNotificationsArray.length() > 0) {
                            for (index in 0 until scheduledNotificationsArray.length()) {
                                scheduledNotificationObject.add(scheduledNotificationsArray.get(index).toString())
                            }
                        }
                        pushAmpData.scheduledNotification = scheduledNotificationObject
                    }
                } catch (th: Throwable) {
                    SMTLogger.printStackTrace(th)
                }

                try {
                    if(json.has(KEY_PUSH_AMP_REMOVE_SCH_NOTIFICATIONS)) {
                        val removeScheduledNotificationsArray = json.getJSONArray(KEY_PUSH_AMP_REMOVE_SCH_NOTIFICATIONS)
                        val removeScheduledNotificationObject = ArrayList<String>()
                        if (removeScheduledNotificationsArray.length() > 0) {

                            for (index in 0 until removeScheduledNotificationsArray.length()) {
                                removeScheduledNotificationObject.add(removeScheduledNotificationsArray.get(index).toString())
                            }
                        }
                        pushAmpData.removeScheduledNotification = removeScheduledNotificationObject
                    }
                } catch (th: Throwable) {
                    SMTLogger.printStackTrace(th)
                }
            } catch (th: Throwable) {
                SMTLogger.printStackTrace(th)
            }
        }

        return pushAmpResponse
    }
}
