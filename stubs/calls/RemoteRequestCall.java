/*
 * Stand-in for the pay-with-wallet service (Google Pay and its Play-services client pieces; not
 * served). It answers unpaid; only a test's own call may give it payment data. See README.md.
 */
package calls;

public final class RemoteRequestCall {
    public final Object request;
    public final int kind;

    public RemoteRequestCall(Object request, int kind) {
        this.request = request;
        this.kind = kind;
    }
}
