/*
 * Dispatches a view click to one of eight handlers picked by the integer kind, casting the stored
 * target to that handler's type; a mismatched kind throws ClassCastException. Kind 0 validates the
 * card entry form and, only when every check passes, copies the card data into the activity's
 * extras and finishes with them. The other kinds clear or reset one-time-code input, toggle a
 * password field's visibility, close a dialog or fragment, or pass the click on.
 */
package app.payment.view

import com.obsaria.sdk.payment.R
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

    /**
     * Only kind 5 receives the clicked view; every other handler works from its target alone.
     */
    override fun onClick(view: View?) {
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
        val cardHolder = activity.cardHolderField.text.toString()
        val cardNumber = activity.cardNumberField.text.toString()
        val cvv = activity.cvvField.text.toString()

        // Every check below runs even after one fails, so all invalid fields are flagged in one
        // pass; any failure only clears this flag.
        var valid = true

        // Validate card holder
        if (!activity.cardHolderOptional && cardHolder.isEmpty()) {
            activity.cardHolderField.error = activity.resources.getString(R.string.card_holder_error)
            valid = false
        }

        // Validate card number
        if (!activity.tokenized) {
            // The number needs at least 19 characters, as in "1234-5678-9012-3456", and a brand
            // (isVisa or isMastercard) must be set.
            if ((activity.cardNumberField.error == null && cardNumber.isEmpty()) ||
                cardNumber.length < 19 ||
                (!activity.isVisa && !activity.isMastercard)
            ) {
                // Tokenized cards skip the number check, and CardNo is later sent empty for them.
                activity.cardNumberField.error = activity.resources.getString(R.string.card_number_error)
                valid = false
            }
        }

        // Validate month selection
        if (activity.monthSpinner.selectedItemPosition == 0) {
            // Spinner position 0 counts as no month chosen; the shown item is marked with an error
            // and coloured red.
            val monthView = activity.monthSpinner.selectedView as TextView
            monthView.error = ""
            monthView.setTextColor(Color.RED)
            valid = false
        }

        // Validate year selection
        if (activity.yearSpinner.selectedItemPosition == 0) {
            val yearView = activity.yearSpinner.selectedView as TextView
            yearView.error = ""
            yearView.setTextColor(Color.RED)
            valid = false
        }

        // Validate CVV
        if (!activity.cvvOptional) {
            // The length test also covers empty input: "12" is rejected and "123" accepted.
            if (cvv.isEmpty() || cvv.length < 3) {
                activity.cvvField.error = activity.resources.getString(R.string.cvv_error)
                valid = false
            }
        }

        // Validate expiry
        if (activity.isExpired()) {
            // A past expiry blocks submission here without setting any field error.
            valid = false
        }

        if (valid) {
            // Format expiry date
            val yearView = activity.yearSpinner.selectedView as TextView
            val monthView = activity.monthSpinner.selectedView as TextView
            // CardExp is the year text followed by the month text, so "2027" and "07" give
            // "202707".
            val cardExp = StringUtils.builderOf(yearView.text.toString())
                .append(monthView.text.toString())
                .toString()

            // Dashes are stripped, so "1234-5678-9012-3456" becomes "1234567890123456".
            val cleanCardNo = cardNumber.replace("-", "")

            // Set extras based on tokenization status
            if (activity.tokenized) {
                // Token values are written back unchanged while CardNo is blanked, so only the
                // token identifies the card.
                activity.extras.putString("TokenType", activity.extras.getString("TokenType"))
                activity.extras.putString("Token", activity.extras.getString("Token"))
                activity.extras.putString("CardNo", "")
            } else {
                activity.extras.putString("CardNo", cleanCardNo)
            }

            // Set card holder if provided
            if (!activity.cardHolderOptional) {
                // CardHolder and CardCVV2 are added only when those fields are mandatory, so text
                // typed into an optional field is not passed on.
                activity.extras.putString("CardHolder", cardHolder)
            }

            activity.extras.putString("CardExp", cardExp)

            // Set CVV if provided
            if (!activity.cvvOptional) {
                activity.extras.putString("CardCVV2", cvv)
            }

            // Set save card preference
            if (activity.saveCardCheckBox.isChecked) {
                // A checked save box adds both CustOCP "ON" and PMEntry "1"; unchecked, neither
                // key is written.
                activity.extras.putString("CustOCP", "ON")
                activity.extras.putString("PMEntry", "1")
            }

            // Return result with extras
            activity.extras.let { extras ->
                val intent = android.content.Intent(activity, PaymentActivity::class.java).apply {
                    putExtras(extras)
                }
                // The intent targets PaymentActivity and carries every extra gathered above.
                activity.setResult(Activity.RESULT_CANCELED, intent)
            }
            activity.finish()
        }
    }

    private fun onClickFor_(holder: OtpFormHolder) {
        // Does nothing when there is no OTP input; otherwise clears it and refreshes the holder.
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
            // Each press flips between masked and plain text.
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
    }

    private fun onClickFor_(callback: NetcoreCallback, view: View?) {
        com.pritanor.android.j.e_2.b(callback, view)
    }

    private fun onClickFor_(dialog: PaymentDialog) {
        // Kinds 6 and 7 close their target: the dialog is cancelled and the fragment's payment is
        // dismissed.
        dialog.cancel()
    }

    private fun onClickFor_(fragment: PaymentFragment) {
        fragment.dismissPayment()
    }
}
