/*
 * Stand-in for the pay-with-wallet service (Google Pay and its Play-services client pieces; not
 * served). It answers unpaid; only a test's own call may give it payment data. See README.md.
 */
package wallet;

public final class ButtonOptionsHolder {
    public final Object options;

    public ButtonOptionsHolder(Object options) {
        this.options = options;
    }
}
