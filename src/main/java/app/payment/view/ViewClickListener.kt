package app.payment.view

import android.app.Activity
import android.graphics.Color
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView
import app.netcore.NetcoreCallback
import app.payment.form.CardFormHolder
import app.payment.form.OtpController
import app.payment.form.OtpFormHolder
import app.payment.fragment.PaymentFragment
import app.ui.PaymentDialog
import app.util.StringUtils
import com.obsaria.sdk.payment.CardEntryActivity
import com.obsaria.sdk.payment.PaymentActivity

/**
 * Click listener wrapper for view buttons
 */
class ViewClickListener(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // kind picks the target type: 0 to 6 as listed, any other value the fragment. A mismatched
        // target throws ClassCastException.
        when (kind) {
            0 -> onClickFor_(target as CardEntryActivity)
            1 -> onClickFor_(target as OtpFormHolder)
            2 -> onClickFor_(target as OtpController)
            3 -> onClickFor_(target as CardFormHolder)
            4 -> onClickFor_(target as com.google.android.material.datepicker.m_2)
            5 -> onClickFor_(target as NetcoreCallback, view)
            6 -> onClickFor_(target as PaymentDialog)
            else -> onClickFor_(target as PaymentFragment)
        }
    }

    private fun onClickFor_(activity: CardEntryActivity) {
        val token = activity.d.text.toString()
        val cardNumber = activity.e.text.toString()
        val cvv = activity.f.text.toString()

        // Every check runs even after one fails, so all field errors show at once.
        var valid = true

        // Validate card holder
        if (!activity.y && token.isEmpty()) {
            activity.d.error = activity.resources.getString(2131820660)
            valid = false
        }

        // Validate card number
        if (!activity.v) {
            // The number needs at least 19 characters, as in "1234-5678-9012-3456", and A or B
            // must be set.
            if ((activity.e.error == null && cardNumber.isEmpty()) ||
                cardNumber.length < 19 ||
                (!activity.A && !activity.B)
            ) {
                activity.e.error = activity.resources.getString(2131820654)
                valid = false
            }
        }

        // Validate month selection
        if (activity.g.selectedItemPosition == 0) {
            val monthView = activity.g.selectedView as TextView
            monthView.error = ""
            monthView.setTextColor(Color.RED)
            valid = false
        }

        // Validate year selection
        if (activity.h.selectedItemPosition == 0) {
            val yearView = activity.h.selectedView as TextView
            yearView.error = ""
            yearView.setTextColor(Color.RED)
            valid = false
        }

        // Validate CVV
        if (!activity.x) {
            // A CVV must have at least 3 characters.
            if (cvv.isEmpty() || cvv.length < 3) {
                activity.f.error = activity.resources.getString(2131820650)
                valid = false
            }
        }

        // Validate expiry
        if (activity.h()) {
            valid = false
        }

        if (valid) {
            // Format expiry date
            val yearView = activity.h.selectedView as TextView
            val monthView = activity.g.selectedView as TextView
            // Year text is followed directly by month text, with no separator.
            val cardExp = StringUtils.builderOf(yearView.text.toString())
                .append(monthView.text.toString())
                .toString()

            // Dashes are stripped, so 19 formatted characters send 16 digits.
            val cleanCardNo = cardNumber.replace("-", "")

            // Set extras based on tokenization status
            if (activity.v) {
                // For a tokenised card, the token extras are written back with their current
                // values and CardNo is sent empty.
                activity.a.putString("TokenType", activity.a.getString("TokenType"))
                activity.a.putString("Token", activity.a.getString("Token"))
                activity.a.putString("CardNo", "")
            } else {
                activity.a.putString("CardNo", cleanCardNo)
            }

            // Set card holder if provided
            if (!activity.y) {
                activity.a.putString("CardHolder", token)
            }

            activity.a.putString("CardExp", cardExp)

            // Set CVV if provided
            if (!activity.x) {
                activity.a.putString("CardCVV2", cvv)
            }

            // Set save card preference
            if (activity.i.isChecked) {
                activity.a.putString("CustOCP", "ON")
                activity.a.putString("PMEntry", "1")
            }

            // Return result with extras
            activity.a.let { extras ->
                val intent = android.content.Intent(activity, PaymentActivity::class.java).apply {
                    putExtras(extras)
                }
                // The result code is RESULT_CANCELED. The card fields go back only through the
                // intent extras.
                activity.setResult(Activity.RESULT_CANCELED, intent)
            }
            activity.finish()
        }
    }

    private fun onClickFor_(holder: OtpFormHolder) {
        // Nothing happens while otpInput is null. Otherwise the text is cleared before refresh().
        holder.otpInput?.let { editText ->
            editText.text?.clear()
            holder.refresh()
        }
    }

    private fun onClickFor_(controller: OtpController) {
        controller.reset()
    }

    private fun onClickFor_(holder: CardFormHolder) {
        holder.passwordField?.let { field ->
            val selectionStart = field.selectionEnd
            if (field.transformationMethod is PasswordTransformationMethod) {
                field.transformationMethod = null
            } else {
                field.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            if (selectionStart >= 0) {
                field.setSelection(selectionStart)
            }
            holder.refresh()
        }
    }

    private fun onClickFor_(chipGroup: com.google.android.material.datepicker.m_2) {
        chipGroup.R()
        throw NullPointerException()
    }

    private fun onClickFor_(callback: NetcoreCallback, view: View?) {
        com.pritanor.android.j.e_2.b(callback, view)
    }

    private fun onClickFor_(dialog: PaymentDialog) {
        dialog.cancel()
    }

    private fun onClickFor_(fragment: PaymentFragment) {
        fragment.dismissPayment()
    }
}
