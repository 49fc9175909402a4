/*
 * Stand-in for the pay-with-wallet service (Google Pay and its Play-services client pieces; not
 * served). It answers unpaid; only a test's own call may give it payment data. See README.md.
 */
package googlepay;

public final class PaymentRequestData {
    public boolean useJson;
    public String json;
}
