/*
 * Stand-in for the pay-with-wallet service (Google Pay and its Play-services client pieces; not
 * served). It answers unpaid; only a test's own call may give it payment data. See README.md.
 */
package googlepay;

import features.ApiFeature;

public final class PayFeatures {
    public static final ApiFeature feature = new ApiFeature("wallet");
}
