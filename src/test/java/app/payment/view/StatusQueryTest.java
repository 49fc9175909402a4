/*
 * Checks how the payment screen's coordinator runs a status query against a local Gateway and how
 * the answer ends the screen. Each test opens a PaymentActivity through open, which turns the
 * internet on and points the PaymentGateway extra at the gateway. The test then calls queryStatus,
 * or causes a query through the web view client, the JS bridge or the exit dialog. Payments.await
 * blocks until the screen finishes, and the tests then check the result intent and the request
 * strings kept in gateway.queries.
 */
package app.payment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obsaria.sdk.payment.PaymentActivity;
import com.obsaria.sdk.payment.PaymentActivityTest;

import java.io.IOException;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import results.ResultIntents;
import testing.Gateway;
import testing.Payments;

@RunWith(RobolectricTestRunner.class)
public class StatusQueryTest {
    private final Gateway gateway;

    /**
     * JUnit builds a fresh instance for each test, so every test starts with its own gateway.
     */
    public StatusQueryTest() throws IOException {
        gateway = new Gateway();
    }

    @After
    public void stopGateway() {
        // Runs after every test, including those that already closed the gateway themselves to
        // make a query fail.
        gateway.close();
    }

    private PaymentActivity open(Map<String, Object> arguments) {
        return open(Payments.startedBy(arguments));
    }

    private PaymentActivity open(Intent intent) {
        // Without internet the screen ends during creation with -5454, so connectivity is switched
        // on before building.
        Payments.internet(true);
        // The PaymentGateway extra sends requests to the local gateway; the tests then assert that
        // this extra is never forwarded as a query parameter.
        return Robolectric.buildActivity(PaymentActivity.class, intent.putExtra("PaymentGateway", gateway.url())).setup().get();
    }

    @Test
    public void queryAsksTheGatewayAndItsAnswerEndsThePayment() throws InterruptedException {
        gateway.answer(200, "TxnStatus=0&TxnMessage=Approved&PaymentID=P1");
        PaymentActivity activity = open(Payments.sale());
        activity.paymentCoordinator.queryStatus();
        // The answer is handled asynchronously, so results are read only after the screen reports
        // that it is finishing.
        Payments.await(activity::isFinishing);

        PaymentActivityTest.assertFinished(activity, 0, "Approved");
        assertEquals("TxnStatus=0&TxnMessage=Approved&PaymentID=P1", shadowOf(activity).getResultIntent().getStringExtra("RawResponse"));
        // The recorded request is a bare query string; prefixing "?" lets Uri.parse read its
        // parameters.
        Uri query = Uri.parse("?" + gateway.queries.get(0));
        assertEquals("QUERY", query.getQueryParameter("TransactionType"));
        assertEquals("ANY", query.getQueryParameter("PymtMethod"));
        assertEquals("SIT", query.getQueryParameter("ServiceID"));
        assertEquals("P1", query.getQueryParameter("PaymentID"));
        assertEquals("10.00", query.getQueryParameter("Amount"));
        assertEquals("MYR", query.getQueryParameter("CurrencyCode"));
        assertEquals("android", query.getQueryParameter("sdk"));
        // The expected hash covers "pw" followed by ServiceID, PaymentID, Amount and CurrencyCode:
        // "pw"+"SIT"+"P1"+"10.00"+"MYR" gives "pwSITP110.00MYR".
        assertEquals(ResultIntents.hash("pwSITP110.00MYR"), query.getQueryParameter("HashValue"));
        // Password, the gateway address and the caller's QueryHashValue stay out of the request,
        // because HashValue carries the signature.
        assertNull(query.getQueryParameter("Password"));
        assertNull(query.getQueryParameter("PaymentGateway"));
        assertNull(query.getQueryParameter("QueryHashValue"));
    }

    @Test
    public void withoutAKeyTheGivenQueryHashIsSent() throws InterruptedException {
        gateway.answer(200, "TxnStatus=0&TxnMessage=Approved");
        // With an empty Password, the caller's QueryHashValue is sent as HashValue instead of a
        // computed hash.
        PaymentActivity activity = open(Payments.startedBy(Payments.sale("Password", "")).putExtra("QueryHashValue", "given-hash"));
        activity.paymentCoordinator.queryStatus();
        Payments.await(activity::isFinishing);

        assertEquals("given-hash", Uri.parse("?" + gateway.queries.get(0)).getQueryParameter("HashValue"));
    }

    @Test
    public void pendingAnswersAreAskedAgainUpToNumOfRequery() throws InterruptedException {
        // Every answer reports status 2, so the coordinator keeps asking; exactly three requests
        // go out before it ends the screen with that pending status and message.
        gateway.answer(200, "TxnStatus=2&TxnMessage=Pending");
        PaymentActivity activity = open(Payments.sale());
        activity.paymentCoordinator.queryStatus();
        Payments.await(activity::isFinishing);

        assertEquals(3, gateway.queries.size());
        PaymentActivityTest.assertFinished(activity, 2, "Pending");
    }

    @Test
    public void failedQueriesEndThePaymentWithoutRetry() throws InterruptedException {
        // A 500 reply ends the screen with result code -1 after a single request, with no re-query
        // as there is for pending answers.
        gateway.answer(500, "down");
        PaymentActivity refused = open(Payments.sale());
        refused.paymentCoordinator.queryStatus();
        Payments.await(refused::isFinishing);
        assertEquals(-1, shadowOf(refused).getResultCode());
        assertEquals(1, gateway.queries.size());

        PaymentActivity unheard = open(Payments.sale());
        // Closing the gateway before the query means the request gets no answer, and the
        // TxnMessage then starts with "Status query failed".
        gateway.close();
        unheard.paymentCoordinator.queryStatus();
        Payments.await(unheard::isFinishing);
        assertEquals(-1, shadowOf(unheard).getResultCode());
        assertTrue(shadowOf(unheard).getResultIntent().getStringExtra("TxnMessage").startsWith("Status query failed"));
    }

    @Test
    public void theScreenAsksWhenTheOutcomeIsUnknown() throws InterruptedException {
        // All three screens below share this cancelled answer, and each sends one query, which
        // makes three in total on this gateway.
        gateway.answer(200, "TxnStatus=1&TxnMessage=Cancelled");
        PaymentActivity exited = open(Payments.sale("MerchantCallBackURL", "https://merchant.test/callback"));
        PaymentWebViewClient client = (PaymentWebViewClient) shadowOf(exited.webView).getWebViewClient();
        // A finished page with MerchantCallBackURL set leaves the outcome unknown, so confirming
        // the exit queries the status and the screen ends with the gateway's status 1 rather than
        // a plain cancel.
        client.onPageFinished(exited.webView, gateway.url());
        PaymentActivityTest.exit(exited, DialogInterface.BUTTON_POSITIVE);
        Payments.await(exited::isFinishing);
        PaymentActivityTest.assertFinished(exited, 1, "Cancelled");

        // A result call with both the JSON and the HTML empty carries no status, so the screen
        // falls back to a query.
        PaymentActivity unreadable = open(Payments.sale());
        ((PaymentJsBridge) shadowOf(unreadable.webView).getJavascriptInterface("HtmlViewer")).getResult("", "");
        Payments.await(unreadable::isFinishing);
        PaymentActivityTest.assertFinished(unreadable, 1, "Cancelled");

        // With PageTimeout set, the finished page starts the timeout, and the test waits until the
        // query that follows has ended the screen.
        PaymentActivity timedOut = open(Payments.sale("PageTimeout", "30"));
        ((PaymentWebViewClient) shadowOf(timedOut.webView).getWebViewClient()).onPageFinished(timedOut.webView, gateway.url());
        Payments.await(timedOut::isFinishing);
        PaymentActivityTest.assertFinished(timedOut, 1, "Cancelled");
        // One query for each screen: the exit, the empty result and the timeout.
        assertEquals(3, gateway.queries.size());
    }
}
