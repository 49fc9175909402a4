/*
 * Stand-in for the pay-with-wallet service (Google Pay and its Play-services client pieces; not
 * served). It answers unpaid; only a test's own call may give it payment data. See README.md.
 */
package androidx.work;

/** The wallet client's settings builder: a is the environment. */
public final class q_2 {
    public int a;
    public final int theme;

    public q_2(int theme) {
        this.theme = theme;
    }
}
