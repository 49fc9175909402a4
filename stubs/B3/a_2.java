/*
 * Stand-in for the pay-with-wallet service (Google Pay and its Play-services client pieces; not
 * served). It answers unpaid; only a test's own call may give it payment data. See README.md.
 */
package B3;

/** A wallet task's result: a the payment data, b the status. */
public final class a_2 {
    public final Object a;
    public final Status b;

    public a_2(Object a, Status b) {
        this.a = a;
        this.b = b;
    }

    /** a is the status code (0 success), b its message. */
    public static final class Status {
        public final int a;
        public final String b;

        public Status(int a, String b) {
            this.a = a;
            this.b = b;
        }
    }
}
