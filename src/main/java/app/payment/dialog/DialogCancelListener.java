/*
 * Click listener for a cancel-back confirmation dialog that only logs: kind 0 does nothing, kind 1
 * logs under the CardEntryActivity tag, and any other kind logs under the PaymentActivity tag.
 */
package app.payment.dialog;

import android.content.DialogInterface;

import logging.AppLog;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogCancelListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                AppLog.log("CardEntryActivity", "onCancel back confirmation : ");
                return;
            default:
                AppLog.log("PaymentActivity", "onCancel back confirmation : ");
                return;
        }
    }
}
