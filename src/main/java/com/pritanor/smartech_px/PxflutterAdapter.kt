/*
 * Relays calls between a Flutter MethodChannel and the Hansel and Smartech SDKs in both
 * directions. Calls from Dart arrive in onMethodCall, which picks an action by method name: an SDK
 * call, a listener registration, or logEvent. Listeners and the PxflutterInterface methods send
 * data back to Dart through channelInvoke on the main thread. appContext doubles as the attached
 * flag, so onAttach must run before calls are handled, and after onDetach nothing more is sent to
 * Dart. Replies from Dart to capture and widget calls go to the pebble interface when they are
 * valid; any other reply is only logged.
 */
package com.pritanor.smartech_px

import android.app.Application
import android.content.Context
import android.os.Handler

import com.pritanor.android.Smartech
import com.pritanor.android.logger.SMTLogger

import appaware.AppAware

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.hansel.core.logger.HSLLogLevel
import io.hansel.core.logger.HSLLogger
import io.hansel.core.logger.LogGroup
import io.hansel.flutter.PxPebbleInterface
import io.hansel.flutter.PxflutterInterface
import io.hansel.hanselsdk.Hansel
import io.hansel.ujmtracker.HanselTracker

import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * Registered as the channel's handler only between onAttach and onDetach; asFlutterInterface hands
 * out this same instance as a PxflutterInterface.
 */
class PxflutterAdapter(private val flutterChannel: MethodChannel) :
    MethodChannel.MethodCallHandler, PxflutterInterface {

    /**
     * Supplies the Application for initSDK; until setAppAware runs, initSDK calls from Dart are
     * dropped.
     */
    private var mAppAware: AppAware? = null
    /**
     * Non-null only while attached: set by onAttach, cleared by onDetach, and checked by
     * channelInvoke and by several branches of onMethodCall.
     */
    private var appContext: Context? = null
    /**
     * Receives results coming back from Dart; every use goes through ?., so those results are
     * dropped until setPebbleInterface runs.
     */
    private var mPebbleInterface: PxPebbleInterface? = null

    // Invokes the Dart side on the main looper; does nothing while detached.
    private fun channelInvoke(
        method: String,
        arguments: Map<String, Any?>,
        result: MethodChannel.Result?
    ) {
        // Posting to the main looper keeps invokeMethod on the platform thread, which Flutter
        // channels require, even when SDK listeners fire on other threads. When appContext is null
        // nothing is posted and the result callback is never called.
        appContext
            ?.mainLooper
            ?.let {
                Handler(it).post {
                    HSLLogger.d("Android channelInvoke: $method", LogGroup.FM)
                    flutterChannel.invokeMethod(method, arguments, result)
                }
            }
    }

    /**
     * Only getInteractionMaps, logEvent and unknown methods reply on result; the other branches
     * act or return early without replying.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "initSDK" -> {
                // Returns without initializing if setAppAware has not supplied an AppAware.
                val application = mAppAware?.getApplication() ?: return
                initSDK(application)
            }

            "setUserId" -> {
                // The whole argument is the user id; a null or blank id, or a call while detached,
                // is ignored.
                val userId = call.arguments<String>()
                if (appContext == null || (userId == null) || userId.isBlank())
                    return
                Hansel.getUser().setUserId(userId)
            }

            "clearUserId" -> {
                if (appContext == null)
                    return
                Hansel.getUser().clear()
            }

            "putAttributes" -> {
                // A missing or empty map is ignored, as is any call while detached.
                val attributes = call.arguments<Map<String, Any>>()
                if (appContext == null || attributes.isNullOrEmpty())
                    return
                Hansel.getUser().putAttributes(attributes)
            }

            "clearAttribute" -> {
                val attributeKey = call.arguments<String>()
                if (appContext == null || attributeKey.isNullOrBlank())
                    return
                Hansel.getUser().clearAttribute(attributeKey)
            }

            "setScreenName" -> {
                // Unlike the user branches above, this branch does not check appContext.
                val screenName = call.arguments<String>()
                if (screenName.isNullOrBlank())
                    return
                Hansel.onSetScreen(screenName)
            }

            "clearScreenName" -> {
                Hansel.onUnsetScreen()
            }

            "onScreenChange" -> {
                mPebbleInterface?.onScreenChange(emptyMap())
            }

            "registerPxActionListener" -> {
                val eventName = call.arguments<String>()
                if (eventName.isNullOrBlank())
                    return
                // Each registration's callback sends the registered event name to Dart as
                // onActionPerformed, expecting no reply.
                Hansel.registerHanselActionListener(eventName) {
                    channelInvoke(
                        "onActionPerformed",
                        mapOf("action" to eventName),
                        null
                    )
                }
            }

            "registerPxDeeplinkListener" -> Hansel.registerHanselDeeplinkListener { actionUrl ->
                channelInvoke(
                    "onLaunchUrl",
                    mapOf("url" to actionUrl),
                    null
                )
            }

            "setPxInitializationListener" -> Hansel.setHanselInitializationListener {
                // Like the other listener branches, the SDK callback is relayed to Dart with a
                // null result, so no reply is awaited.
                channelInvoke(
                    "onPxInitialized",
                    emptyMap(),
                    null
                )
            }

            "registerPxInternalEventsListener" -> HanselTracker.registerListener { event, params ->
                channelInvoke(
                    "onEvent",
                    mapOf(
                        "event" to event,
                        "hanselData" to params
                    ),
                    null
                )
            }

            "getInteractionMaps" -> result.success(Hansel.getInteractionMaps())

            "onWidgetFirstUpdate" -> {
                // promptId is read from the argument map only to validate it; the whole map is
                // then passed to the pebble interface.
                val promptId = call.argument<String>("promptId")
                if (appContext == null || promptId.isNullOrBlank())
                    return
                call.arguments<Map<String, String>>()
                    ?.let { mPebbleInterface?.onAnchorWidgetSuccess(it) }
            }

            "onWidgetScrollUpdate" -> {
                // Validated the same way as onWidgetFirstUpdate, but the map is reported as a
                // position change.
                val promptId = call.argument<String>("promptId")
                if (appContext == null || promptId.isNullOrBlank())
                    return
                call.arguments<Map<String, String>>()
                    ?.let { mPebbleInterface?.onAnchorWidgetPositionChange(it) }
            }

            "logEvent" -> {
                // Expected as a three-element list; a null argument still gets an empty-map reply,
                // so the Dart call completes.
                val eventData = call.arguments<List<Any?>>()
                if (eventData != null) {
                    logEvent(eventData, result)
                } else {
                    result.success(hashMapOf<String, Any?>())
                }
            }

            "enableDebugLogs" -> {
                // Enables all four HSLLogLevel flags plus the SDK's own debug logging.
                HSLLogLevel.min.setEnabled(true)
                HSLLogLevel.mid.setEnabled(true)
                HSLLogLevel.debug.setEnabled(true)
                HSLLogLevel.all.setEnabled(true)
                Hansel.enableDebugLogs()
            }

            "disableDebugLogs" -> {
                // Disables the same four HSLLogLevel flags that enableDebugLogs turns on.
                HSLLogLevel.min.setEnabled(false)
                HSLLogLevel.mid.setEnabled(false)
                HSLLogLevel.debug.setEnabled(false)
                HSLLogLevel.all.setEnabled(false)
                SMTLogger.setDebugLevel(7)
            }

            else -> result.notImplemented()
        }
    }

    fun setAppAware(appAware: AppAware) {
        mAppAware = appAware
    }

    /**
     * Builds the Smartech instance from a WeakReference to the application, then initializes it
     * with the same application.
     */
    private fun initSDK(application: Application) {
        Smartech.getInstance(WeakReference(application)).initializeSdk(application)
    }

    fun asFlutterInterface(): PxflutterInterface = this

    /**
     * The context is stored before the handler is set, so calls that arrive at once pass the
     * appContext guards.
     */
    fun onAttach(appContext: Context) {
        this.appContext = appContext
        flutterChannel.setMethodCallHandler(this)
    }

    /**
     * Disposes the pebble module first. Clearing appContext then stops channelInvoke from posting,
     * and the handler is unregistered last.
     */
    fun onDetach() {
        mPebbleInterface?.disposeFlutterModule()
        appContext = null
        flutterChannel.setMethodCallHandler(null)
    }

    override fun setPebbleInterface(pebbleInterface: PxPebbleInterface) {
        mPebbleInterface = pebbleInterface
    }

    override fun startScreenCapture(
        activity: String,
        appVersion: String,
        screenName: String
    ) {
        // The Dart side receives the keys av, screen and act; act is the activity name followed by
        // a comma.
        val data = hashMapOf(
            "av" to appVersion,
            "screen" to screenName,
            "act" to "$activity,",
        )
        channelInvoke("startScreenCapture", data, object :
            MethodChannel.Result {
            // Only a non-blank String reply counts as a capture; any other reply is routed to
            // error() below, which just logs.
            override fun success(response: Any?) {
                if (response is String && !response.isBlank()) {
                    mPebbleInterface?.onFlutterCaptureSuccess(response)
                } else {
                    error("", "No response from startScreenCapture", "")
                }
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                HSLLogger.d("startScreenCapture Error: $errorMessage", LogGroup.FM)
            }

            override fun notImplemented() {
                HSLLogger.d("startScreenCapture notImplemented", LogGroup.FM)
            }

        })
    }

    /**
     * Example: ["click", "home", {k: 1}] has size 3 and the right types, so the reply is the
     * return value of HanselTracker.logEvent. ["click", "home"] fails the size check, so the reply
     * is an empty map. Every path calls result.success exactly once.
     */
    private fun logEvent(eventData: List<Any?>, result: MethodChannel.Result) {
        val response = if (eventData.size != 3) {
            HSLLogger.e("Invalid event data for logEvent")
            hashMapOf<String, Any?>()
        } else if (eventData[0] is String && eventData[1] is String && eventData[2] is Map<*, *>) {
            HanselTracker.logEvent(
                eventData[0] as String,
                eventData[1] as String,
                eventData[2] as HashMap<String, Any?>
            )
        } else {
            HSLLogger.e("Invalid event data for logEvent")
            hashMapOf<String, Any?>()
        }
        result.success(response)
    }

    override fun findAnchorWidget(data: HashMap<String, String>) {
        channelInvoke("findAnchorWidget", data, object : MethodChannel.Result {

            override fun success(response: Any?) {
                // A non-empty map reply is cast to Map<String, String> without a check and passed
                // on; null, empty maps and other types are logged through error().
                if (response is Map<*, *> && response.isNotEmpty()) {
                    mPebbleInterface?.onAnchorWidgetSuccess(response as Map<String, String>)
                } else {
                    error(
                        "",
                        "No response from findAnchorWidget",
                        ""
                    )
                }
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                HSLLogger.d("findAnchorWidget Error: $errorMessage", LogGroup.FM)
            }

            override fun notImplemented() {
                HSLLogger.d("findAnchorWidget notImplemented", LogGroup.FM)
            }

        })
    }

    /**
     * StartWidgetTrackingCallback handles the reply, with a new instance for each call.
     */
    override fun startWidgetTracking(data: HashMap<String, String>) {
        channelInvoke(
            "startWidgetTracking",
            data,
            StartWidgetTrackingCallback()
        )
    }

    /**
     * StopWidgetTrackingCallback handles the reply, with a new instance for each call.
     */
    override fun stopWidgetTracking(data: HashMap<String, String>) {
        channelInvoke(
            "stopWidgetTracking",
            data,
            StopWidgetTrackingCallback()
        )
    }
}
