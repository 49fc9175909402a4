/*
 * Tests the payment plug-in on the "eghlflutter" channel of a real host activity. executePayment
 * must start the payment screen for a result, with the Dart map turned into extras. The screen's
 * result must reach Dart exactly once, and calls that cannot pay must end in errors. Calls go
 * through the host's Dart executor, and screen results are fed back through Robolectric's shadow
 * activity.
 */
package eghl.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.example.tealive_ph.MainActivity;
import com.obsaria.sdk.payment.PaymentActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.Arrays;
import java.util.Collections;

import logging.AppLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import results.ResultIntents;
import testing.Payments;
import testing.RecordingResult;

@RunWith(RobolectricTestRunner.class)
public class EghlPaymentPluginTest {
    private MainActivity host;
    private DartExecutor dart;

    @Before
    public void startHost() {
        host = Robolectric.buildActivity(MainActivity.class).create().get();
        dart = host.getFlutterEngine().getDartExecutor();
    }

    /**
     * Returns the recorder so the test can read its replies after a screen result has been
     * delivered.
     */
    private RecordingResult call(String method, Object arguments) {
        RecordingResult result = new RecordingResult();
        dart.send("eghlflutter", new MethodCall(method, arguments), result);
        return result;
    }

    @Test
    public void executePaymentStartsThePaymentScreen() {
        // Starts false, so the final assertion shows that the map's Loggable true was applied.
        AppLog.loggable = false;
        call("executePayment", Payments.sale());

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The result is matched by this request code. A result with another code, such as 99
        // below, is ignored.
        assertEquals(321, started.requestCode);
        assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        Bundle extras = started.intent.getExtras();
        // Keys are renamed from the Dart map: ServiceId becomes ServiceID and PaymentId becomes
        // PaymentID. The map's PaymentGateway false becomes a fixed gateway address.
        String[][] expected = {{"TransactionType", "SALE"}, {"PymtMethod", "ANY"}, {"ServiceID", "SIT"},
                {"PaymentID", "P1"}, {"OrderNumber", "O1"}, {"PaymentDesc", "Tea"}, {"Amount", "10"},
                {"CurrencyCode", "MYR"}, {"Password", "pw"}, {"MerchantReturnURL", Payments.RETURN_URL},
                {"PaymentGateway", "https://securepay.e-ghl.com/ipg/payment.aspx"}};
        for (String[] pair : expected) {
            assertEquals(pair[0], pair[1], extras.getString(pair[0]));
        }
        assertEquals(2, extras.getInt("NumOfRequery"));
        // PaymentTimeOut is not in the sale map and comes out as -1. NumOfRequery 2 passes through
        // as an int.
        assertEquals(-1, extras.getInt("PaymentTimeOut"));
        assertTrue(AppLog.loggable);
    }

    private RecordingResult payThenReceive(int resultCode, Intent data) {
        RecordingResult result = call("executePayment", Payments.sale());
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(request, resultCode, data);
        // The same result is delivered twice. Each check below expects a single reply, so the
        // second delivery must not answer Dart again.
        shadowOf(host).receiveResult(request, resultCode, data);
        return result;
    }

    @Test
    public void theScreensResultGoesBackOnce() {
        // Code 0 with full result fields replies with the raw response. Code 1 without them errors
        // PAYMENT_FAILED, and with them replies raw1. Code 5 errors UNKNOWN_FAILED. Code -999
        // replies with the message plus the code, "Buyer cancelled-999". Code -1 after a failed
        // status query errors UNKNOWN_FAILED -1.
        assertEquals(Arrays.asList("raw0"), payThenReceive(0, ResultIntents.create(0, "OK", "raw0")).replies);
        assertEquals(Arrays.asList("error PAYMENT_FAILED 1"),
                payThenReceive(1, new Intent().putExtra("RawResponse", "raw1")).replies);
        assertEquals(Arrays.asList("raw1"), payThenReceive(1, ResultIntents.create(1, "Declined", "raw1")).replies);
        assertEquals(Arrays.asList("error UNKNOWN_FAILED 5"),
                payThenReceive(5, new Intent().putExtra("RawResponse", "raw5")).replies);
        assertEquals(Arrays.asList("Buyer cancelled-999"),
                payThenReceive(-999, ResultIntents.create(-999, "Buyer cancelled", "")).replies);
        assertEquals(Arrays.asList("error UNKNOWN_FAILED -1"),
                payThenReceive(-1, ResultIntents.create(-1, "Status query failed: timeout", "")).replies);

        RecordingResult other = call("executePayment", Payments.sale());
        // A result for another request code leaves the pending call unanswered.
        host.getFlutterEngine().getPlugins().onActivityResult(99, 0, ResultIntents.create(0, "OK", "raw"));
        assertEquals(Collections.emptyList(), other.replies);
    }

    @Test
    public void callsThatCannotPayEndInErrors() {
        ShadowLog.clear();
        // A non-map argument errors with code eGHLModule and logs a fixed message under that tag.
        RecordingResult notMap = call("executePayment", "not a map");
        assertTrue(notMap.replies.get(0).toString().startsWith("error eGHLModule"));
        assertEquals("Expected Map for method arguments but received something else.",
                ShadowLog.getLogsForTag("eGHLModule").get(0).msg);

        RecordingResult detached = new RecordingResult();
        // A plug-in never attached to an activity answers with exactly one error.
        new EghlPaymentPlugin().onMethodCall(new MethodCall("executePayment", Payments.sale()), detached);
        assertEquals(1, detached.replies.size());
        assertTrue(detached.replies.get(0).toString().startsWith("error eGHLModule"));

        // A method the plug-in does not know is answered with notImplemented.
        assertEquals(Arrays.asList("notImplemented"), call("refund", null).replies);
    }
}
