package app.payment.dialog;

import android.content.DialogInterface;

import logging.AppLog;

import com.obsaria.sdk.masterpass.MasterPassActivity;
import com.obsaria.sdk.payment.CardEntryActivity;
import com.obsaria.sdk.payment.PaymentActivity;

/**
 * kind 0 is the MasterPass case, 1 is card entry, and any other value is the payment screen.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogCancelListener(int kind) {
        this.kind = kind;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Only logs. It does not dismiss the dialog, set a result or finish the activity.
        switch (this.kind) {
            case 0:
                int defaultResult = MasterPassActivity.DEFAULT_RESULT;
                return;
            case 1:
                String[] keys = CardEntryActivity.queryParamKeys;
                AppLog.log("CardEntryActivity", "onCancel back confirmation : ");
                return;
            default:
                int resultCode = PaymentActivity.defaultResultCode;
                AppLog.log("PaymentActivity", "onCancel back confirmation : ");
                return;
        }
    }
}
