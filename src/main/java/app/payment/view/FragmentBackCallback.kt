package app.payment.view

import com.obsaria.sdk.payment.R
import android.app.AlertDialog
import android.util.Log
import androidx.activity.OnBackPressedCallback
import app.payment.dialog.DialogCancelListener
import app.payment.dialog.PaymentDialogClickListener
import androidx.fragment.app.V_2
import app.util.RuntimeChecks
import com.obsaria.sdk.payment.CardEntryActivity
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Back press callback owned either by a card entry screen or by a fragment manager.
 */
class FragmentBackCallback : OnBackPressedCallback {

    constructor(enabled: Boolean) : super(enabled)

    /**
     * Constructor for CardEntryActivity with back press interception
     */
    constructor(activity: CardEntryActivity) : this(true) {
        // State 0 marks the card entry owner, and the callback starts enabled.
        this.state = 0
        this.owner = activity
    }

    /**
     * Constructor for a fragment manager; the callback starts disabled
     */
    constructor(fragment: V_2) : this(false) {
        // State 1 marks the fragment manager owner, and the callback starts disabled.
        this.state = 1
        this.owner = fragment
    }

    fun onBackStarted() {
    }

    /**
     * The card entry owner asks before leaving: Exit ends it with -999, Cancel stays.
     */
    override fun handleOnBackPressed() {
        if (state == 0) {
            val activity = owner as CardEntryActivity
            AlertDialog.Builder(activity)
                .setTitle(R.string.exit_title)
                .setMessage(R.string.exit_message)
                .setCancelable(false)
                .setPositiveButton("Exit", PaymentDialogClickListener(activity, 1))
                .setNegativeButton("Cancel", DialogCancelListener(1))
                .create()
                .show()
        }
    }

    /**
     * Handle back event cancelled
     */
    fun handleBackCancelled() {
        // Only state 1 reacts to a cancelled back gesture. State 0 does nothing.
        when (state) {
            1 -> {
                val fragmentManager = owner as V_2
                if (Log.isLoggable("FragmentManager", Log.DEBUG)) {
                    Log.d(
                        "FragmentManager",
                        "handleOnBackCancelled. PREDICTIVE_BACK = true " + "fragment manager $fragmentManager"
                    )
                }
                // When a handler exists, its flag is reset, then d(false), A(true) and E() run in
                // that order.
                fragmentManager.h?.let { predictiveBackHandler ->
                    predictiveBackHandler.q = false
                    predictiveBackHandler.d(false)
                    fragmentManager.A(true)
                    fragmentManager.E()
                    for (listener in fragmentManager.m) {
                        // A registered listener ends in a NullPointerException
                        RuntimeChecks.verify(listener)
                        throw NullPointerException()
                    }
                }
                // The handler is cleared in every case, so the next back gesture starts without
                // it.
                fragmentManager.h = null
            }

            else -> {
            }
        }
    }

    var owner: Any? = null
    var state: Int = 0
    var callback: kotlin.jvm.internal.i_2? = null
    val callbacks: CopyOnWriteArrayList<Any> = CopyOnWriteArrayList()
}
