/*
 * Stand-in for the pay-with-wallet service (Google Pay and its Play-services client pieces; not
 * served). It answers unpaid; only a test's own call may give it payment data. See README.md.
 */
package app.client;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import tasks.TaskCallBuilder;
import wallet.PaymentData;

/** The wallet client. */
public class ApiClient {
    private static String nextPaymentData;

    /** A test's own call: the next request is paid with this payment data. */
    public static void payNextRequestWith(String paymentDataJson) {
        nextPaymentData = paymentDataJson;
    }

    /** Asks the wallet for payment data: unpaid (cancelled) unless a test gave some. */
    public Task<PaymentData> doWrite(TaskCallBuilder call) {
        String paymentData = nextPaymentData;
        nextPaymentData = null;
        if (paymentData == null) {
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        }
        return Tasks.forResult(new PaymentData(paymentData));
    }
}
