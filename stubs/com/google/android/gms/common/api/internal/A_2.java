/*
 * Stand-in for the pay-with-wallet service (Google Pay and its Play-services client pieces; not
 * served). It answers unpaid; only a test's own call may give it payment data. See README.md.
 */
package com.google.android.gms.common.api.internal;

import tasks.TaskCallBuilder;

public final class A_2 {
    public static TaskCallBuilder a() {
        return new TaskCallBuilder();
    }
}
