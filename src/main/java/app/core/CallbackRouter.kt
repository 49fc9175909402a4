/*
 * One object implements many callback interfaces and forwards each callback to the constructor's
 * target, casting it to whatever type the callback needs. The `target` and `kind` values are fixed
 * at construction and are the only state. `c`, `apply`, `then(task)`, `onComplete`, `onSuccess`
 * and `onFailure` choose a branch by `kind`; the other callbacks ignore it. For example, the kind
 * 5 branch of `c` builds a second router of kind 8, whose `apply` reads the cursor that branch
 * produces. Each instance must therefore be created with the `kind` that matches both the
 * interface it is registered for and its target's type.
 */
package app.core

import android.content.Intent
import android.database.Cursor
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.obsaria.sdk.payment.PaymentActivity
import com.example.tealive_ph.MainActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.E_2
import com.google.firebase.messaging.G_2
import com.google.firebase.messaging.v_2
import g5.O_2
import g5.P_2
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ScheduledFuture
import org.json.JSONException
import org.json.JSONObject
import wallet.PaymentData
import wallet.TaskResult

/** Routes task, cursor and channel callbacks to [target], selected by [kind]. */
class CallbackRouter(
    val target: Any?,
    val kind: Int,
) :
    OnCompleteListener<Any?>,
    OnSuccessListener<Any?>,
    OnFailureListener,
    I2.b_2,
    H2.g_2,
    ActivityResultCallback<TaskResult?>,
    MethodChannel.MethodCallHandler,
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    d2.k,
    f6.c_2,
    x2.e_2
{
    // The reply's "handled" flag is read when present. A null reply, a missing key or a
    // non-boolean value leaves it false, and the JSON failures are logged. The target here is
    // itself a router, and its own target receives `e(handled)`.
    override fun f(reply: Any?) {
        var handled = false
        if (reply != null) {
            try {
                handled = (reply as JSONObject).getBoolean("handled")
            } catch (e: JSONException) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e)
            }
        }
        ((this.target as CallbackRouter).target as I3.b_2).e(handled)
    }

    // Status code 0 takes the success path. Code 1 logs the status message and code 8 logs a fixed
    // text. Any other non-zero code, such as 7, returns without logging anything.
    override fun onActivityResult(output: TaskResult?) {
        val taskResult = output as TaskResult
        val activity = this.target as PaymentActivity
        val status = taskResult.status
        val statusCode = status.code
        if (statusCode != 0) {
            if (statusCode != 1) {
                if (statusCode == 8) {
                    Log.e("loadPaymentData failed",
                        String.format(Locale.getDefault(), "Error code: %d, Message: %s", statusCode,
                            "Unexpected non API exception when trying to deliver the task result to an activity!"))
                }
            } else {
                Log.e("loadPaymentData failed",
                    String.format(Locale.getDefault(), "Error code: %d, Message: %s", statusCode, status.message))
            }
        } else {
            val paymentData = (taskResult.result as PaymentData).json
            try {
                // The activity's `isSecurePayGateway` flag chooses which of the two payment page
                // addresses is used, both for the response page and for the Referer header.
                val paymentUrl: String = if (activity.isSecurePayGateway) {
                    "https://securepay.e-ghl.com/ipg/payment.aspx"
                } else {
                    "https://pay.e-ghl.com/IPGSG/payment.aspx"
                }
                // Stripping the page name leaves the directory, so the response page resolves
                // beside the chosen payment page.
                val baseUrl = paymentUrl.replace("payment.aspx", "")
                val payData = JSONObject(paymentData)
                // activity.paymentFormJson must be JSON object text. Otherwise the JSONException is
                // logged and no page is loaded.
                payData.put("eghlPayReq", JSONObject(activity.paymentFormJson))
                // The JSON text of payData, URL-encoded, becomes the PayData query value.
                val responseUrl = baseUrl + "response_googlepay.aspx?PayData=" + Uri.encode(payData.toString())
                // The Referer header carries the payment page address along with the request for
                // the response page.
                val headers = HashMap<String, String>()
                headers.put("Referer", paymentUrl)
                activity.webView.loadUrl(responseUrl, headers)
            } catch (e: JSONException) {
                Log.e("handlePaymentSuccess", "Error: " + e)
            }
        }
    }

    // Branches 4, 5 and 6 each wrap their database work in a transaction.
    // `setTransactionSuccessful` is only reached when nothing throws, so if any step fails,
    // `endTransaction` in the finally block rolls the work back.
    override fun c(): Any? {
        return when (this.kind) {
            4 -> {
                val store = this.target as H2.i_2
                val builder = v_2(1, false)
                builder.c = null
                builder.d = ArrayList<Any?>()
                builder.e = null
                builder.b = ""
                val metricsByLogSource = HashMap<Any?, Any?>()
                val database = store.a()
                database.beginTransaction()
                try {
                    // The cursor over every dropped-event row goes to `H2.i_2.j` together with a
                    // `B1.f_2` built from the store, the empty map, the builder and 4. The result,
                    // cast to `D2.a_2`, is returned once the transaction is marked successful.
                    val metrics = H2.i_2.j(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                        arrayOf<String>()), B1.f_2(store, metricsByLogSource, builder, 4)) as D2.a_2
                    database.setTransactionSuccessful()
                    metrics
                } finally {
                    database.endTransaction()
                }
            }
            5 -> {
                val store = this.target as H2.i_2
                // Rows older than the cutoff are dropped. For example, if `store.b.d()` returns
                // 1000000 and `store.d.d` is 600000, the cutoff is 400000: a row stamped 399999 is
                // removed and one stamped 400000 stays.
                val cutoff = store.b.d() - store.d.d
                val database = store.a()
                database.beginTransaction()
                try {
                    val args = arrayOf(cutoff.toString())
                    // The per-transport counts are recorded through a kind 8 router before the
                    // delete. Done the other way round, the rows would already be gone and no drop
                    // counts would be kept. The branch returns the number of rows deleted.
                    H2.i_2.j(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args), CallbackRouter(store, 8))
                    val deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    deleted
                } finally {
                    database.endTransaction()
                }
            }
            6 -> {
                val store: H2.i_2 = ((this.target as G2.l).i as H2.i_2)
                val database = store.a()
                database.beginTransaction()
                try {
                    // Both statements share one transaction, so clearing the drop counts and
                    // stamping the upload time succeed or fail together. The time is appended to
                    // the SQL as a number.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.b.d()).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                null
            }
            else -> {
                // Each item returned by `store.d(A2.s_2(8))` is passed to `uploader.c.a` with 1
                // and false. The branch returns null.
                val uploader = this.target as G2.n_2
                for (context in (uploader.b as H2.i_2).d(A2.s_2(8)) as Iterable<A2.j_2>) {
                    uploader.c.a(context, 1, false)
                }
                null
            }
        }

    }
    // Kind 8 expects the cursor shaped by the kind 5 query, with column 0 as the count and column
    // 1 as `transport_name`. Each row is recorded through `store.f` with reason `MESSAGE_TOO_OLD`.
    override fun apply(input: Any?): Any? {
        return when (this.kind) {
            8 -> {
                val cursor: Cursor = input as Cursor
                val store = this.target as H2.i_2
                while (cursor.moveToNext()) {
                    val count = cursor.getInt(0)
                    val transportName: String = cursor.getString(1)
                    store.f(count.toLong(), D2.c_2.MESSAGE_TOO_OLD, transportName)
                }
                null
            }
            else -> {
                // Any other kind encodes the event to a string with `P_2.b.o` and returns its
                // bytes in charset `S6.a_2.a`. The debug log text is the same for every event.
                val event: O_2 = input as O_2
                val encoded: String = P_2.b.o(event)
                Log.d("EventGDTLogger", "Session Event Type: SESSION_START")
                encoded.toByteArray(S6.a_2.a)

            }
        }

    }
        // The finished input is ignored, and an already completed task holding the target is
        // returned.
        override fun then(result: Any?): Task<Any?> {
            return Tasks.forResult(this.target)
        }

        // The file is parsed into named tensors, the tensor names are remapped, and a model is
        // built from them. Each rule's file is then either downloaded or handed straight to a
        // `G2.j_2` callback. If any stage fails, no rule is touched.
        override fun a(file: File) {
            val rules = this.target as ArrayList<e2.c_2>
            // Model file: a little-endian header length, a JSON map of tensor shapes, then the float data in key order.
            var weights: HashMap<String, e2.a_2>? = null
            // Parsing only runs when `o2.a_2.b` returns false for `e2.f_2`. Exceptions are
            // swallowed and leave `weights` null; other Throwables are passed to `o2.a_2.a`.
            if (!o2.a_2.b(e2.f_2::class.java)) {
                try {
                    val stream: InputStream = FileInputStream(file)
                    val available = stream.available()
                    val dataStream = DataInputStream(stream)
                    val bytes = ByteArray(available)
                    dataStream.readFully(bytes)
                    dataStream.close()
                    if (available >= 4) {
                        val lengthBuffer = ByteBuffer.wrap(bytes, 0, 4)
                        lengthBuffer.order(ByteOrder.LITTLE_ENDIAN)
                        // Worked layout: if the first four bytes read as 32, the JSON header spans
                        // bytes 4 to 35 and the first tensor's data begins at offset 36.
                        val headerLength = lengthBuffer.getInt()
                        var offset = headerLength + 4
                        if (available >= offset) {
                            val header = JSONObject(String(bytes, 4, headerLength, S6.a_2.a))
                            val names = header.names()
                            val length = names.length()
                            val keys = arrayOfNulls<String>(length)
                            for (i in 0 until length) {
                                keys[i] = names.getString(i)
                            }
                            if (length > 1) {
                                // Data blocks are read in sorted key order, so the file must store
                                // them in that same order.
                                Arrays.sort(keys)
                            }
                            val parsed = HashMap<String, e2.a_2>()
                            var complete = true
                            for (i in 0 until length) {
                                val key = keys[i]
                                if (key != null) {
                                    val shapeArray = header.getJSONArray(key)
                                    val shapeLength = shapeArray.length()
                                    val shape = IntArray(shapeLength)
                                    // The element count is the product of the shape's entries. A
                                    // shape of [2, 3] gives 6 floats, or 24 bytes, and the next
                                    // tensor starts 24 bytes later. An empty shape gives 1.
                                    var size = 1
                                    for (j in 0 until shapeLength) {
                                        shape[j] = shapeArray.getInt(j)
                                        size *= shape[j]
                                    }
                                    val byteCount = size * 4
                                    val end = offset + byteCount
                                    // A tensor that would run past the end of the file discards
                                    // the whole parse, and `weights` stays null.
                                    if (end > available) {
                                        complete = false
                                        break
                                    }
                                    val dataBuffer = ByteBuffer.wrap(bytes, offset, byteCount)
                                    dataBuffer.order(ByteOrder.LITTLE_ENDIAN)
                                    val tensor = e2.a_2(shape)
                                    dataBuffer.asFloatBuffer().get(tensor.c, 0, size)
                                    parsed.put(key, tensor)
                                    offset = end
                                }
                            }
                            if (complete) {
                                weights = parsed
                            }
                        }
                    }
                } catch (e: Exception) {
                } catch (e: Throwable) {
                    o2.a_2.a(e, e2.f_2::class.java)
                }
            }
            // Names present in the name map are replaced by their mapped value, and absent names
            // are kept as they are. A name that maps to null abandons the whole rename. When two
            // names map to the same value, whichever is iterated last wins.
            var renamedWeights: HashMap<String, e2.a_2>? = null
            if (weights != null) {
                val mapped = HashMap<String, e2.a_2>()
                val nameMap = if (!o2.a_2.b(e2.b_2::class.java)) {
                    try {
                        e2.b_2.m
                    } catch (e: Throwable) {
                        o2.a_2.a(e, e2.b_2::class.java)
                        null
                    }
                } else {
                    null
                }
                var complete = true
                for (entry in weights.entries) {
                    var key: String? = entry.key
                    if (nameMap!!.containsKey(entry.key)) {
                        key = nameMap.get(entry.key) as String?
                        if (key == null) {
                            complete = false
                            break
                        }
                    }
                    mapped.put(key!!, entry.value)
                }
                if (complete) {
                    renamedWeights = mapped
                }
            }
            var model: e2.b_2? = null
            if (renamedWeights != null) {
                try {
                    // If the constructor throws, `model` stays null and no rules are processed.
                    model = e2.b_2(renamedWeights)
                } catch (e: Exception) {
                }
            }
            if (model != null) {
                for (rule in rules) {
                    // Each rule's file is named `a_d_rule` from its fields and lives in the
                    // directory returned by `e2.f_2.b()`.
                    val fileName: String = rule.a + '_' + rule.d + "_rule"
                    val onRuleFile = G2.j_2(12, rule, model)
                    val ruleFile = File(e2.f_2.b(), fileName)
                    val ruleUrl = rule.c
                    // The file is fetched only when the rule has a URL and no local copy exists.
                    // Otherwise the callback runs directly on the file, whether or not it exists.
                    if (ruleUrl != null && !ruleFile.exists()) {
                        val downloadTask = d2.l(ruleUrl, ruleFile, onRuleFile)
                        downloadTask.execute()
                    } else {
                        onRuleFile.a(ruleFile)
                    }
                }
            }
        }
        // Kind 20 ignores the passed task and returns the stored task's result.
        override fun then(task: Task<Any?>): Any? {
            return when (this.kind) {
                20 -> {
                    (this.target as Task<*>).result
                }

                else -> {
                    // `getResult(IOException)` rethrows an IOException failure as is. Keys are
                    // tried in order: `registration_id`, then `unregistered`, then `error`. "RST"
                    // becomes `INSTANCE_ID_RESET`, and any other error text becomes the exception
                    // message. A bundle with none of the three keys is logged and reported as
                    // `SERVICE_NOT_AVAILABLE`.
                    val bundle = task.getResult(IOException::class.java) as Bundle?
                    if (bundle == null) {
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                    val string = bundle.getString("registration_id")
                    if (string != null) {
                        string
                    } else {
                        val string2 = bundle.getString("unregistered")
                        if (string2 != null) {
                            string2
                        } else {
                            val string3 = bundle.getString("error")
                            if ("RST" == string3) {
                                throw IOException("INSTANCE_ID_RESET")
                            } else if (string3 != null) {
                                throw IOException(string3)
                            } else {
                                Log.w("FirebaseMessaging", "Unexpected response: " + bundle, Throwable())
                                throw IOException("SERVICE_NOT_AVAILABLE")
                            }
                        }
                    }
                }
            }
        }

        override fun onComplete(task: Task<Any?>) {
            when (this.kind) {
                0 -> {
                    // A failed task or a null response both reply with the error built from
                    // `y0.a_2` code 3. Otherwise the reply is true when either flag of
                    // `response.a.b` is set, and false when that object is null.
                    val success = task.isSuccessful
                    val handler = this.target as B1.c_2
                    if (!success) {
                        (handler.b as MethodChannel.Result).error(y0.a_2.b(3), y0.a_2.a(3), null)
                        return
                    }
                    val response = task.result as q3.r_2?
                    if (response != null) {
                        val states = response.a.b
                        val usable = (states != null && states.a) || (states != null && states.b)
                        (handler.b as MethodChannel.Result).success(usable)
                    } else {
                        (handler.b as MethodChannel.Result).error(y0.a_2.b(3), y0.a_2.a(3), null)
                    }
                }

                // The completed task itself is the launcher's input.
                11 -> {
                    (this.target as ActivityResultLauncher<Any?>).launch(task)
                }

                23 -> {
                    E_2.b(this.target as Intent)
                }

                // `trySetResult` returns false rather than throwing when the task is already
                // complete, so repeated completions are harmless.
                24 -> {
                    (this.target as G_2).b.trySetResult(null)
                }

                else -> {
                    (this.target as ScheduledFuture<*>).cancel(false)
                }
            }
        }

        override fun onFailure(e: Exception) {
            when (this.kind) {
                // Kind 3 logs the failure and calls `b(2)` on the target, without passing the
                // exception. Every other kind passes the target and the exception to the static
                // `c` on `h_2`.
                3 -> {
                    Log.e("Geolocator", "Error trying to get last the last known GPS location")
                    ((this.target as I1.c_2)).b(2)
                }

                else -> {
                    com.pritanor.android.d.h_2.c(this.target as com.pritanor.android.d.h_2, e)
                }
            }
        }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The stored link is returned once and then cleared; with no link stored the reply is
        // null. Any other method name is not implemented.
        if (call.method == "getFirstDeepLink") {
            val activity = this.target as MainActivity
            val firstDeepLink = activity.firstDeepLink
            if (firstDeepLink != null) {
                result.success(firstDeepLink)
                activity.firstDeepLink = null
            } else {
                result.success(null)
            }
        } else {
            result.notImplemented()
        }
    }

    // Kinds 15, 16 and 17 run the same code as the default branch, so every kind other than 1, 2
    // and 9 invokes the `Z.c_2` target with the result.
    override fun onSuccess(result: Any?) {
        when (this.kind) {
            1 -> {
                val client = this.target as B1.h_2
                // Kind 1 ignores the result and calls the client's `h` with its own field `f`.
                client.h(client.f)
            }

            // Kind 2 requires the result to be a `Location`.
            2 -> {

                (this.target as I1.c_2).a(result as Location)
            }

            9-> {
                (this.target as I1.b_2).invoke(result)
            }
            15 -> {

                (this.target as Z.c_2).invoke(result)
            }

            16 -> {
                (this.target as Z.c_2).invoke(result)
            }
            17 -> {
                (this.target as Z.c_2).invoke(result)
            }

            else -> {
                (this.target as Z.c_2).invoke(result)
            }

        }
    }
}
