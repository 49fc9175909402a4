/*
 * Runs one of three deferred jobs chosen by kind. The deeplink job invokes the callback once it is
 * set, reschedules itself while its delay is below the limit, and otherwise invokes it anyway. The
 * session job reads and replaces the shared Smartech2.session: it starts, restarts or counts
 * activity from the gap since the last event, then stamps and persists the session. The remaining
 * job passes the timestamp on and reports the outcome through a TaskCompletionSource.
 */
package com.pritanor.smartech_base

import android.content.Context
import com.google.android.gms.tasks.TaskCompletionSource
import com.pritanor.android.logger.SMTLogger
import session.EventSender
import session.SessionInfo
import session.Smartech2
import config.ConfigProvider
import analytics.AnalyticsHolder
import app.AppContextProvider

/**
 * Runnable shared by several deferred jobs, selected by [kind]:
 * 0 retries the deeplink callback, 1 updates the session state,
 * any other value sets the analytics session timeout.
 */
class DeferredActionTask(
    @JvmField val payload: Any,
    @JvmField val timestamp: Long,
    @JvmField val extra: Any,
    @JvmField val kind: Int
) : Runnable {

    /**
     * Defaults kind to 1, so a String plus a Context always builds a session-update task.
     */
    constructor(payload: String, timestamp: Long, context: Context) : this(payload, timestamp, context, 1)

    override fun run() {
        when (kind) {
            0 -> {
                payload as DeeplinkHandler
                extra as HashMap<String, Any>
                try {
                    SMTLogger.internal(
                        payload.TAG,
                        "Deeplink Handler - delay is: " + timestamp + " seconds & isCallbackInit: " + DeeplinkHandler.callback
                    )
                    if (DeeplinkHandler.callback != null) {
                        payload.invokeCallback(extra)
                    } else if (timestamp < (payload.maxDelay.value as Number).toLong()) {
                        // Here timestamp is the elapsed delay. With a retry interval of 1 and a
                        // max delay of 3, the runs see 0, 1, 2 and 3; at 3 the check fails and the
                        // callback is invoked without the handler being set.
                        payload.scheduleRetry(
                            timestamp + (payload.retryInterval.value as Number).toLong(),
                            extra
                        )
                    } else {
                        SMTLogger.internal(payload.TAG, "Maximum retries reached. Invoke Deeplink callback")
                        payload.invokeCallback(extra)
                    }
                } catch (e: Throwable) {
                    SMTLogger.printStackTrace(e)
                    // The callback still runs on failure, so the deeplink data is not dropped.
                    payload.invokeCallback(extra)
                }
            }
            1 -> {
                val payload = this.payload as String
                val context = extra as Context
                var sessionInfo: SessionInfo? = Smartech2.session
                val sessionStartTime = sessionInfo?.lastEventTime
                // With no session yet, a new one begins at this timestamp and a session start is
                // sent.
                if (Smartech2.session == null) {
                    Smartech2.session = SessionInfo(timestamp, null)
                    EventSender.sendSessionStart(context, payload, Smartech2.trackingId)
                } else if (sessionStartTime != null) {
                    // The gap is in milliseconds, while the timeout is configured in seconds. With
                    // the default of 60, a gap of 61000 ends and restarts the session, 5000
                    // increments activityCount, and 500 only updates the time.
                    val killEventTime = timestamp - sessionStartTime
                    Smartech2.TAG
                    val config = ConfigProvider.getConfig(AppContextProvider.getContext())
                    val defaultSessionTimeout = config?.sessionTimeoutSeconds ?: 60
                    val sessionTimeout =
                        defaultSessionTimeout * 1000
                    if (killEventTime > sessionTimeout) {
                        EventSender.sendSessionEnd(payload, Smartech2.session, Smartech2.trackingId)
                        EventSender.sendSessionStart(context, payload, Smartech2.trackingId)
                        Smartech2.session = SessionInfo(timestamp, null)
                    } else if (killEventTime > 1000L) {
                        sessionInfo = Smartech2.session
                        if (sessionInfo != null) {
                            sessionInfo.activityCount++
                        }
                    }
                }
                sessionInfo = Smartech2.session
                // This runs on every path, so the next run measures its gap from this event.
                sessionInfo?.lastEventTime = timestamp
                sessionInfo = Smartech2.session
                sessionInfo?.persist()
            }
            else -> {
                val payload = this.payload as AnalyticsHolder
                val extra = this.extra as TaskCompletionSource<Any?>
                try {
                    payload.analytics.a.zzt(timestamp)
                    // A null result marks success, and any exception is passed to setException so
                    // waiters see the failure.
                    extra.setResult(null)
                } catch (e: Exception) {
                    extra.setException(e)
                }
            }
        }
    }

}
