/*
 * Stand-in for the pay-with-wallet service (Google Pay and its Play-services client pieces; not
 * served). It answers unpaid; only a test's own call may give it payment data. See README.md.
 */
package z3;

/** The wallet's payment data: g is its JSON. */
public final class m_2 {
    public final String g;

    public m_2(String g) {
        this.g = g;
    }
}
