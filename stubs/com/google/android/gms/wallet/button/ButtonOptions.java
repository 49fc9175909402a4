/*
 * Stand-in for the pay-with-wallet service (Google Pay and its Play-services client pieces; not
 * served). It answers unpaid; only a test's own call may give it payment data. See README.md.
 */
package com.google.android.gms.wallet.button;

import wallet.ButtonOptionsHolder;

public final class ButtonOptions {
    /** The payment request JSON. */
    public String paymentRequestJson;

    public static ButtonOptionsHolder builder() {
        return new ButtonOptionsHolder(new ButtonOptions());
    }
}
