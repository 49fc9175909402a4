/*
 * Routes a dialog button press to one of four handlers, chosen only by the integer kind given at
 * construction, and casts the stored target to that handler's type, so a kind that does not match
 * the target's class fails with ClassCastException. Kinds 0 and 1 end their screen at once with
 * result code -999 and a "Buyer cancelled" intent. Kind 2 applies the payment page's cancel rules,
 * which depend on the pending and cancelling flags and on the page, callback and return URLs. Any
 * other kind rebuilds a fragment's dialog content.
 */
package app.payment.dialog

import com.obsaria.sdk.payment.R
import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import logging.AppLog
import results.ResultIntents
import app.payment.view.BasePaymentActivity
import com.obsaria.sdk.masterpass.MasterPassActivity
import com.obsaria.sdk.payment.CardEntryActivity
import com.obsaria.sdk.payment.PaymentActivity
import app.payment.fragment.PaymentFragment

/**
 * Click listener wrapper for payment dialog buttons
 */
class PaymentDialogClickListener(
    private val target: Any,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            // The dialog and the pressed button index are ignored; for example
            // FragmentBackCallback attaches kind 1 with a CardEntryActivity to its Exit button.
            0 -> onClickFor_(target as MasterPassActivity)
            1 -> onClickFor_(target as CardEntryActivity)
            2 -> onClickFor_(target as PaymentActivity)
            else -> onClickFor_(target as PaymentFragment)
        }
    }

    /**
     * Sets the result on the Activity held by the interactor and finishes that one, rather than
     * calling setResult on the given activity directly.
     */
    private fun onClickFor_(activity: MasterPassActivity) {
        val interactor = activity.interactor
        val intent = ResultIntents.create(-999, "Buyer cancelled", "")
        val host: Activity = interactor.activity
        host.setResult(-999, intent)
        host.finish()
    }

    private fun onClickFor_(activity: CardEntryActivity) {
        activity.let {
            val resultWithInfo = ResultIntents.create(
                -999,
                "Buyer cancelled",
                ""
            )
            // Result code and intent both carry -999, so the caller sees the same code either way.
            it.setResult(-999, resultWithInfo)
            it.finish()
        }
    }

    private fun onClickFor_(activity: PaymentActivity) {
        val helper = activity.paymentCoordinator
        val pageUrl = activity.currentPageUrl
        val returnUrl = activity.returnUrl
        val state = helper.interactor
        val view: BasePaymentActivity = helper.activity
        // While a request is pending, the cancel is only recorded in cancelPending and a wait
        // toast is shown; nothing finishes here.
        if (state.pending) {
            Toast.makeText(view, R.string.cancel_wait_toast, Toast.LENGTH_SHORT).show()
            state.cancelPending = true
        } else if (!state.cancelling) {
            val callbackUrl = state.callbackUrl
            // With no return URL: a non-empty pageUrl lacking callbackUrl cancels through
            // queryStatus(), or through finishPayment() for an eMandate, which has no status query.
            // Otherwise finishPayment() finishes at once.
            if (TextUtils.isEmpty(returnUrl)) {
                if (!TextUtils.isEmpty(pageUrl) && !pageUrl!!.contains(callbackUrl)) {
                    if (state.isEmandate) {
                        // cancelling is set before the call, so a second press lands in the final
                        // branch and only shows the cancelling toast.
                        state.cancelling = true
                        helper.finishPayment(-999, ResultIntents.create(-999, "Buyer cancelled", ""), false)
                    } else {
                        state.cancelling = true
                        helper.queryStatus()
                    }
                } else {
                    // An empty pageUrl, or a page already on callbackUrl, finishes with -999
                    // directly and leaves cancelling unset.
                    helper.finishPayment(-999, ResultIntents.create(-999, "Buyer cancelled", ""), false)
                }
            } else if (pageUrl!!.contains(callbackUrl) && !TextUtils.isEmpty(returnUrl)) {
                // Reached only when returnUrl is non-empty and the page has reached callbackUrl;
                // the return URL's own query then decides the result.
                val uri = Uri.parse(returnUrl)
                // TxnStatus must be present and digits only before toInt runs below; for example
                // "?TxnStatus=0&TxnMessage=OK" finishes with status 0 and message "OK".
                if (uri.encodedQuery != null && !TextUtils.isEmpty(uri.getQueryParameter("TxnStatus"))
                    && TextUtils.isDigitsOnly(uri.getQueryParameter("TxnStatus"))
                ) {
                    // With TriggerReturnURL set, the return URL is loaded in the web view instead of
                    // finishing with a result.
                    if (state.returnUrlEnabled) {
                        view.webView.loadUrl(returnUrl!!)
                    } else {
                        AppLog.log("PaymentInteractorImpl", "onPageStarted: Query params exist")
                        val status = uri.getQueryParameter("TxnStatus")!!.toInt()
                        helper.finishPayment(
                            status,
                            ResultIntents.create(status, uri.getQueryParameter("TxnMessage"), ResultIntents.extractParams(uri)),
                            false
                        )
                    }
                } else {
                    // A return URL without a numeric TxnStatus is treated as a buyer cancel.
                    helper.finishPayment(-999, ResultIntents.create(-999, "Buyer cancelled", ""), false)
                }
            } else {
                // A return URL is set but the page is not on callbackUrl, so the outcome is asked
                // for through queryStatus().
                state.cancelling = true
                helper.queryStatus()
            }
        } else {
            Toast.makeText(view, R.string.cancelling_toast, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds a fresh view with buildView(false), swaps it into the existing dialog, and rebinds
     * the callback only when one is set.
     */
    private fun onClickFor_(fragment: PaymentFragment) {
        fragment.apply {
            val view = buildView(false)
            dialog?.setContentView(view)
            callback?.let { bindCallback(it) }
        }
    }
}
