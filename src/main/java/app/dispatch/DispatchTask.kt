/*
 * Runs one of many small jobs through a single Runnable: kind picks a branch in run, and target
 * and argument are cast to whatever that branch expects, so a mismatched pairing only shows up as
 * a cast failure when the job runs. Most branches hand the pair straight to another method. A few
 * do the work in place: storing a user id under a lock, forcing a high-priority upload, moving an
 * operation to a tracker's completed set, or settling a TaskCompletionSource with a result or the
 * thrown exception. Nothing is kept between runs beyond the three constructor values.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.app.a1_2
import androidx.core.app.z0_2

import apps.App
import channels.Messenger
import channels.ResultSink
import core.AppRegistry
import events.Priority
import forward.ListForwarder
import installs.StoreCleaner
import jobs.IndexedJob
import logging.Logging
import metadata.UserMetadata
import ops.Handle
import ops.Operation
import ops.OperationState
import persist.KeyValues
import persist.MetadataStore
import reports.ReportQueue
import results.Outcome
import timers.DelayedSend
import tracking.OperationTracker
import transport.TransportImpl
import transport.TransportRuntime
import webview.ApiRegistrar
import webview.JavaScriptChannel
import webview.MessageCallback
import webview.ReplyHandler

import com.google.android.gms.tasks.TaskCompletionSource
import com.pritanor.android.Smartech
import com.pritanor.android.logger.SMTLogger
import com.pritanor.android.notification.SMTBootPNReceiver
import com.pritanor.android.smartechpush.notification.audio.SMTMusicService
import com.pritanor.smartech_push.`SmartechPushPlugin$onMethodCall$objNotificationReceivedListener$1`

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicMarkableReference

import org.json.JSONArray

/**
 * target and argument have no fixed type of their own; each branch of run decides what they must
 * be, keyed by kind.
 */
public class DispatchTask(public val kind: Int, public val target: Any?, public val argument: Any?) : Runnable {
  // Deletes the named app and completes the given task
  public constructor(target: TaskCompletionSource<*>, argument: String) : this(19, target, argument)

  override fun run() {
  // Kind codes without a branch of their own, including 4 and anything above 22, fall through to
  // the JavaScript channel branch at the end.
  when (kind) {0 -> {
var owner = target as CrashReporter
var configJson = argument as String?
var settingsKey = owner.controller.userMetadata
var mutex = KeyValues.sanitize(1024, configJson)
var lock = settingsKey.userId as AtomicMarkableReference<String?>
synchronized(lock) {
var current = (settingsKey.userId as AtomicMarkableReference<String?>).getReference()
// Skips both the write and the disk job when the sanitized id equals the stored one, with two
// nulls counting as equal; storing the same id twice queues only one job.
if (if ((mutex == null)) (current == null) else (mutex == current)) return;
(settingsKey.userId as AtomicMarkableReference<String?>).set(mutex, true)
}
(settingsKey.workers as WorkerPool).diskWriter.submit(IndexedJob(settingsKey, 26))
}
1 -> {
var handler = target as CrashReporter
var caughtThrowable = argument as Throwable
var coreSettings = handler.controller
var counts = handler.onDemandCounter
// Both on-demand counters are copied into internal keys before the exception is handed on.
coreSettings.setInternalKey("com.crashlytics.on-demand.recorded-exceptions", (counts.first as AtomicInteger).get().toString())
handler.controller.setInternalKey("com.crashlytics.on-demand.dropped-exceptions", (counts.second as AtomicInteger).get().toString())
var settingsProvider = handler.controller
var currentThread = Thread.currentThread()
var provider = settingsProvider.settingsProvider
// Without a settings provider, the throwable is only logged and not handled.
if ((provider == null)) {
Log.w("FirebaseCrashlytics", "settingsProvider not set")
} else {
settingsProvider.handleUncaughtException(provider, currentThread, caughtThrowable, true)
}
}
2 -> {
var userMetadata = target as UserMetadata
var list = argument as List<Nothing>
(userMetadata.metadataStore as MetadataStore).writeRolloutState((userMetadata.sessionId as String), list)
}
3 -> {
var mTask = target as ReportQueue
var mCountDownLatch = argument as CountDownLatch
try {
var mTransport = mTask.transport
var mPriority = Priority.HIGHEST
// Only a TransportImpl exposes a context that can be given the highest priority; any other
// transport is just logged when WARN logging is on for the tag.
if ((mTransport is TransportImpl)) {
var mBuilder = mTransport.transportContext.withPriority(mPriority)
TransportRuntime.getInstance().uploader.upload(mBuilder, 1)
} else {
var tag = Logging.getTag("ForcedSender")
if (Log.isLoggable(tag, Log.WARN)) {
Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", mTransport))
}
}
} catch (e: Exception) {
}
// The countdown sits after the try, so a waiting thread is released whether the upload ran, was
// skipped or threw an Exception.
mCountDownLatch.countDown()
}
5 -> {
var token = target as com.google.firebase.messaging.p_2
var tcs = argument as TaskCompletionSource<Any?>
try {
// The call's return value settles the task, and an Exception thrown by it settles the task
// exceptionally instead.
tcs.setResult(token.a())
} catch (e: Exception) {
tcs.setException(e)
}
}
// Kinds 6 to 12 and 15 only forward the pair to a static method of the target's or argument's
// type.
6 -> {
Smartech.g(target as Smartech, argument as Context)
}
7 -> {
com.pritanor.android.e.d_2.g(target as com.pritanor.android.e.d_2, argument as JSONArray)
}
8 -> {
com.pritanor.android.e.d_2.b(target as Activity, argument as com.pritanor.android.e.d_2)
}
9 -> {
com.pritanor.android.e.e_2.b(target as kotlin.jvm.internal.v_2, argument as com.pritanor.android.e.e_2)
}
10 -> {
com.pritanor.android.j.j_2.b(target as Activity, argument as String)
}
11 -> {
SMTBootPNReceiver.a(target as Context, argument as SMTBootPNReceiver)
}
12 -> {
SMTMusicService.a(target as SMTMusicService, argument as String)
}
13 -> {
var fetchDeeplinkStatus4Channel = target as com.pritanor.smartech_base.c_2
var data = argument as Map<String, Any?>?
fetchDeeplinkStatus4Channel.a.invokeMethod("onhandleDeeplinkAction", data, com.pritanor.smartech_base.a_2())
}
14 -> {
var repeatAndSend = target as com.pritanor.smartech_base.e_2
var userData = argument as HashMap<String, Any?>
var interval = (repeatAndSend.d.value as Number).toLong()
try {
var handler = Handler(Looper.getMainLooper())
var runnable = DelayedSend(repeatAndSend, interval, userData)
// Posts a DelayedSend on the main looper to run after interval milliseconds; if creating the
// handler or posting throws, the error is logged and userData is passed straight to
// repeatAndSend.a instead.
handler.postDelayed(runnable, interval)
} catch (t: Throwable) {
SMTLogger.INSTANCE.printStackTrace(t)
repeatAndSend.a(userData)
}
}
15 -> {
`SmartechPushPlugin$onMethodCall$objNotificationReceivedListener$1`.a(target as com.pritanor.smartech_push.a_2, argument as String)
}
16 -> {
var operation = target as Operation
var nextState = argument as OperationState
// The action runs before the state is stored, and onComplete runs only after that; if the action
// throws, neither the state nor onComplete is touched.
nextState.action.run()
operation.state = nextState
operation.onComplete.run()
}
17 -> {
var tracker = target as OperationTracker
var operation = argument as Operation
synchronized(tracker) {
// The snapshot is taken before this operation is added, so the loop below notifies every earlier
// completed operation, and this one only once.
var snapshot = HashSet<Operation>(tracker.completed)
tracker.pending.remove(operation)
tracker.completed.add(operation)
var active = false
var state = operation.state
if (state != null) {
var holder = state.holder
if (holder != null && (holder.first as Handle).isActive()) {
active = true
}
}
// An operation whose handle is no longer active loses its keyed entry
if (!active) {
if (operation.state?.key() != null) {
(tracker.keyed as MutableMap<Any?, Any?>).remove(operation.state?.key())
}
}
// Every notification runs while the tracker's lock is still held.
tracker.notifyChanged(operation)
for (other in snapshot) {
tracker.notifyChanged(other)
}
}
}
18 -> {
var forwarder = target as ListForwarder
var items = argument as List<Nothing>
forwarder.target.accept(items)
}
19 -> {
var kuidStr = argument as String
var completion = target as TaskCompletionSource<Any?>
var registry = AppRegistry.instances
try {
// A failure from App.getInstance settles the task exceptionally, while an IllegalStateException
// from delete is swallowed and success is still reported.
var hv = App.getInstance(kuidStr)
try {
hv.delete()
} catch (e: IllegalStateException) {
}
completion.setResult(null)
} catch (e: Exception) {
completion.setException(e)
}
}
20 -> {
var contactsFromAddressBook = target as StoreCleaner
var optInTask = argument as TaskCompletionSource<Any?>
try {
// The task gets success only if clear returns; any Exception goes to the task instead.
contactsFromAddressBook.clear()
optInTask.setResult(null)
} catch (e: Exception) {
optInTask.setException(e)
}
}
21 -> {
var gattReadUuid = target as ResultSink
var buffer = argument as ArrayList<Any?>
gattReadUuid.success(buffer)
}
22 -> {
var intent = target as Intent
var signal = argument as CountDownLatch
FlutterFirebaseMessagingBackgroundService.i.a(intent, signal)
}
else -> {
var cb = target as JavaScriptChannel
var messageArg = argument as String
var reply = MessageCallback(0)
var channel = cb.api
var registrar: z0_2 = channel.registrar as ApiRegistrar
// In this case no message is sent, and the reply gets an ignore-calls-error outcome.
if ((registrar.a)) {
var wrapped = io.flutter.plugin.platform.e_2.v("ignore-calls-error", "Calls to Dart are being ignored.", "")
reply.invoke(Outcome(wrapped))
} else {
// Otherwise the channel and message go out on the postMessage pigeon channel, with a reply handler
// tied to that same channel name.
var messenger = registrar.b as Messenger
var codec = registrar.d()
com.google.firebase.messaging.w(messenger, codec, null, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage").g(a1_2.J(cb, messageArg), ReplyHandler(reply, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", 11))
}
}
}
  }
}
