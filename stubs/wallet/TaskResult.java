/*
 * Stand-in for the pay-with-wallet service (Google Pay and its Play-services client pieces; not
 * served). It answers unpaid; only a test's own call may give it payment data. See README.md.
 */
package wallet;

/** A wallet task's result as the activity-result callback gets it: its result and its status. */
public final class TaskResult {
    public final Object result;
    public final Status status;

    public TaskResult(Object result, Status status) {
        this.result = result;
        this.status = status;
    }

    /** The status code (0 success) and its message. */
    public static final class Status {
        public final int code;
        public final String message;

        public Status(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
