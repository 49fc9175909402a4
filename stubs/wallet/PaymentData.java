/*
 * Stand-in for the pay-with-wallet service (Google Pay and its Play-services client pieces; not
 * served). It answers unpaid; only a test's own call may give it payment data. See README.md.
 */
package wallet;

/** The wallet's payment data as JSON. */
public final class PaymentData {
    public final String json;

    public PaymentData(String json) {
        this.json = json;
    }
}
