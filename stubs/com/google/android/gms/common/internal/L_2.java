/*
 * Stand-in for the pay-with-wallet service (Google Pay and its Play-services client pieces; not
 * served). It answers unpaid; only a test's own call may give it payment data. See README.md.
 */
package com.google.android.gms.common.internal;

public final class L_2 {
    /** Throws with message when value is null. */
    public static void i(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
