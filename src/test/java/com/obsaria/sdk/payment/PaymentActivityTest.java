/*
 * Drives PaymentActivity under Robolectric. open builds a sale with extra arguments, and the tests
 * call the web view client, the HtmlViewer JS bridge and the chrome client directly, as the
 * WebView would, then read the loaded URL, result code and TxnMessage. They cover how the sale
 * request is built and signed, how return URLs, result forms, SSL errors and the exit dialog end
 * the payment, and how outside links and the wallet flow are handled. open, exit and
 * assertFinished are also used by the card-page, master-pass and status-query tests.
 */
package com.obsaria.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.core.CallbackRouter;
import app.payment.view.HostInteractor;
import app.payment.view.PaymentJsBridge;
import app.payment.view.PaymentWebViewClient;
import app.client.ApiClient;

import java.io.IOException;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import wallet.TaskResult;

import results.ResultIntents;
import testing.Payments;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    /**
     * Gateway address the sale request is loaded from; the tests also use it as a page that
     * neither ends the payment nor opens outside.
     */
    private static final String GATEWAY = "https://securepay.e-ghl.com/ipg/payment.aspx";

    /**
     * Turns the internet on and opens a sale with extra key/value pairs appended, for example
     * open("Amount", "1234567.89").
     */
    static PaymentActivity open(Object... arguments) {
        Payments.internet(true);
        return Robolectric.buildActivity(PaymentActivity.class, Payments.startedBy(Payments.sale(arguments))).setup().get();
    }

    private static PaymentWebViewClient client(PaymentActivity activity) {
        // The client the activity set on its web view, so tests can call its callbacks as the
        // WebView would.
        return (PaymentWebViewClient) shadowOf(activity.webView).getWebViewClient();
    }

    private static PaymentJsBridge bridge(PaymentActivity activity) {
        // The JS interface the page calls under the name HtmlViewer.
        return (PaymentJsBridge) shadowOf(activity.webView).getJavascriptInterface("HtmlViewer");
    }

    private static Uri loaded(PaymentActivity activity) {
        return Uri.parse(shadowOf(activity.webView).getLastLoadedUrl());
    }

    /**
     * Shared ending check: the screen is finishing, with this result code and this TxnMessage
     * extra.
     */
    public static void assertFinished(PaymentActivity activity, int code, String message) {
        assertTrue(activity.isFinishing());
        assertEquals(code, shadowOf(activity).getResultCode());
        assertEquals(message, shadowOf(activity).getResultIntent().getStringExtra("TxnMessage"));
    }

    @Test
    public void salePaymentLoadsTheSignedRequest() {
        Uri url = loaded(open());

        // Stripping the query leaves exactly the gateway address.
        assertEquals(GATEWAY, url.buildUpon().clearQuery().toString());
        assertEquals("SIT", url.getQueryParameter("ServiceID"));
        assertEquals("10.00", url.getQueryParameter("Amount"));
        assertEquals("android", url.getQueryParameter("sdk"));
        // The hash covers "pw", ServiceID, PaymentID, the return URL, Amount and CurrencyCode, in
        // that order.
        assertEquals(ResultIntents.hash("pw" + "SIT" + "P1" + Payments.RETURN_URL + "10.00" + "MYR"),
                url.getQueryParameter("HashValue"));
        // Password, the gateway override and CustIP (sent only with CustConsent) are not part of
        // the request.
        assertNull(url.getQueryParameter("Password"));
        assertNull(url.getQueryParameter("PaymentGateway"));
        assertNull(url.getQueryParameter("CustIP"));

        // A caller-given HashValue is sent once and unchanged instead of a computed one, and the
        // amount is passed on as given.
        assertEquals(Collections.singletonList("given"), loaded(open("HashValue", "given")).getQueryParameters("HashValue"));
        assertEquals("1234567.89", loaded(open("Amount", "1234567.89")).getQueryParameter("Amount"));
    }

    @Test
    public void withoutInternetTheScreenEnds() {
        Payments.internet(false);
        // Only create is run, since the internet check ends the screen during creation.
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, Payments.startedBy(Payments.sale())).create().get();
        assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
        assertFinished(activity, -5454, "No Internet connection");
    }

    /** Keeps what the WebView is asked to post. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Static so the test can read them after the activity is built; each post overwrites the
         * previous values.
         */
        static String postedUrl;
        static byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    @Test
    @Config(shadows = PostRecordingWebView.class)
    public void eMandateRequestIsPosted() {
        // An emandate01 transaction is posted rather than loaded, to the enrollment URL asserted
        // below.
        open("TransactionType", "emandate01");

        assertEquals("https://secure2pay.mandategate.example/eMandateAPI/eMandate/Enrollment", PostRecordingWebView.postedUrl);
        Uri body = Uri.parse(new String(PostRecordingWebView.postedData));
        assertEquals("emandate01", body.getQueryParameter("TransactionType"));
        // The posted hash is checked only by its length of 64 characters.
        assertEquals(64, body.getQueryParameter("HashValue").length());
        assertNull(body.getQueryParameter("Password"));
    }

    @Test
    public void requestFieldsAreAdjusted() {
        // A token sale with a return URL that uses ";" separators; CustConsent is added as a
        // boolean extra.
        Intent intent = Payments.startedBy(Payments.sale("TokenType", "SOP", "Token", "t1",
                "MerchantReturnURL", "https://merchant.test/return?a=1;b=2"));
        intent.putExtra("CustConsent", true);
        Payments.internet(true);
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();

        Uri url = loaded(activity);
        // A token turns on CustOCP and sets PMEntry to 1, and CustConsent makes CustIP appear in
        // the request.
        assertEquals("ON", url.getQueryParameter("CustOCP"));
        assertEquals("1", url.getQueryParameter("PMEntry"));
        assertEquals("P1", url.getQueryParameter("CustIP"));
        // Semicolons in the return URL become ampersands, so ?a=1;b=2 is kept as ?a=1&b=2.
        assertEquals("https://merchant.test/return?a=1&b=2", activity.returnUrl);
    }

    @Test
    public void firstFinishedPageShowsTheWebViewAndStartsTheTimeOutOnce() {
        PaymentActivity activity = open("PageTimeout", "30");
        assertEquals(View.VISIBLE, activity.rootLayout.getVisibility());

        // A second finished page must not restart the timeout, so the timer object stays the same.
        client(activity).onPageFinished(activity.webView, GATEWAY);
        HostInteractor host = activity.paymentCoordinator.hostInteractor;
        Object timer = host.timeOutTimer;
        client(activity).onPageFinished(activity.webView, GATEWAY);

        assertEquals(View.GONE, activity.rootLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        // After the first page the activity runs its onLoadScript in the web view.
        assertEquals(activity.onLoadScript, shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(host.timeOutStarted);
        assertSame(timer, host.timeOutTimer);

        // Without PageTimeout no timeout starts.
        PaymentActivity noTimeOut = open();
        client(noTimeOut).onPageFinished(noTimeOut.webView, GATEWAY);
        assertFalse(noTimeOut.paymentCoordinator.hostInteractor.timeOutStarted);
    }

    @Test
    public void resultFormEndsThePayment() {
        PaymentActivity json = open();
        // A JSON first argument is read for TxnStatus and TxnMessage and passed back whole as
        // RawResponse.
        bridge(json).getResult("{\"TxnStatus\":\"0\",\"TxnMessage\":\"OK\"}", "");
        assertFinished(json, 0, "OK");
        assertEquals("{\"TxnStatus\":\"0\",\"TxnMessage\":\"OK\"}", shadowOf(json).getResultIntent().getStringExtra("RawResponse"));

        PaymentActivity hidden = open();
        // With the JSON empty, hidden inputs in the HTML are read instead, giving status 1 and
        // Declined.
        bridge(hidden).getResult("", "<form>\n<input type=\"hidden\" name=\"TxnStatus\" value=\"1\">\n"
                + "<input type=\"hidden\" name=\"TxnMessage\" value=\"Declined\">");
        assertFinished(hidden, 1, "Declined");
    }

    @Test
    public void returnUrlEndsThePayment() throws IOException {
        PaymentActivity started = open();
        // Starting the return URL with status parameters ends the payment with those values.
        client(started).onPageStarted(started.webView, Payments.RETURN_URL + "?TxnStatus=1&TxnMessage=Declined", null);
        assertFinished(started, 1, "Declined");

        PaymentActivity intercepted = open();
        // Interception also matches the return URL when its scheme and host use different case,
        // and answers with the SDK's own "In progress..." page.
        WebResourceResponse page = client(intercepted).shouldInterceptRequest(intercepted.webView,
                Payments.request("HTTPS://Merchant.test/return?TxnStatus=0&TxnMessage=OK"));
        assertFinished(intercepted, 0, "OK");
        // A single read of up to 4096 bytes is enough for this check.
        byte[] sdkHtml = new byte[4096];
        int length = page.getData().read(sdkHtml);
        assertTrue(new String(sdkHtml, 0, length).contains("In progress..."));
    }

    @Test
    public void unapprovalPageReportsTheFormWhenBothUrlsAreSet() {
        PaymentActivity activity = open("MerchantApprovalURL", "https://merchant.test/approved",
                "MerchantUnApprovalURL", "https://merchant.test/unapproved");
        // With both approval URLs set, reaching the unapproval page makes the screen fetch the
        // payment form through the bridge.
        client(activity).onPageStarted(activity.webView, "https://merchant.test/unapproved?id=1", null);
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().endsWith("getFormContent('frmProcessPayment'))"));
    }

    /** The back key as the system sends it (down, then up), then the exit dialog's button. */
    public static void exit(android.app.Activity activity, int button) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Any activity passed to this helper must show an "Exit payment" dialog, or the title
        // check fails.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Exit payment", shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        // Runs the work posted by the button, so its effects are visible to the caller's
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitWhileAPageLoadsWaitsForThePage() {
        PaymentActivity activity = open();
        // A page that has started but not finished blocks the exit: a toast is shown and the
        // screen stays.
        client(activity).onPageStarted(activity.webView, GATEWAY, null);
        exit(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please wait for the page to finish loading", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Finishing the page completes the pending exit with the cancel result.
        client(activity).onPageFinished(activity.webView, GATEWAY);
        assertFinished(activity, -999, "Buyer cancelled");
    }

    @Test
    public void exitOnTheReturnUrlEndsWithItsStatusAndCancelStays() {
        PaymentActivity activity = open("MerchantReturnURL", Payments.RETURN_URL + "?TxnStatus=1;TxnMessage=Declined");
        // The finished page is the return URL, whose ";" parameters carry status 1 and Declined.
        client(activity).onPageFinished(activity.webView, activity.returnUrl);
        // The negative button keeps the screen open.
        exit(activity, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        exit(activity, DialogInterface.BUTTON_POSITIVE);
        assertFinished(activity, 1, "Declined");

        PaymentActivity noStatus = open();
        client(noStatus).onPageFinished(noStatus.webView, Payments.RETURN_URL);
        exit(noStatus, DialogInterface.BUTTON_POSITIVE);
        // With no status parameters on the return URL, the exit is a plain cancel with -999.
        assertFinished(noStatus, -999, "Buyer cancelled");
    }

    @Test
    public void onlyAnSslHandshakeErrorEndsThePayment() {
        PaymentActivity activity = open();
        client(activity).onReceivedError(activity.webView, -2, "host lookup", GATEWAY);
        assertFalse(activity.isFinishing());
        client(activity).onReceivedError(activity.webView, -11, "handshake", GATEWAY);
        // The message joins the error code and the description, so -11 and "handshake" give
        // "-11:handshake".
        assertFinished(activity, -6767, "-11:handshake");
    }

    @Test
    public void pageWindowsShowInThePopup() {
        PaymentActivity activity = open();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        WebView.WebViewTransport transport = activity.webView.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = transport;

        // New windows open in the activity's popupWebView, which is handed back through the
        // transport; returning true tells the WebView that a window was made.
        assertTrue(chrome.onCreateWindow(activity.webView, false, true, message));
        assertSame(activity.popupWebView, transport.getWebView());
        assertEquals(View.VISIBLE, activity.popupWebView.getVisibility());
        chrome.onCloseWindow(activity.popupWebView);
        assertEquals(View.GONE, activity.popupWebView.getVisibility());

        // The bridge can switch multiple-window support on again.
        bridge(activity).closeSupportMultipleWindow(true);
        assertTrue(activity.webView.getSettings().supportMultipleWindows());
    }

    @Test
    public void walletAndGatewayLinksOpenOutside() {
        PaymentActivity activity = open();
        // A custom-scheme link opens outside with ACTION_VIEW instead of loading in the web view.
        assertTrue(client(activity).shouldOverrideUrlLoading(activity.webView, Payments.request("gcash://pay?id=1")));
        Intent wallet = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wallet.getAction());
        assertEquals("gcash://pay?id=1", wallet.getDataString());

        assertTrue(client(activity).shouldOverrideUrlLoading(activity.webView, "https://www.ghl.com/privacy-notice"));
        assertEquals("https://www.ghl.com/privacy-notice", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(client(activity).shouldOverrideUrlLoading(activity.webView, Payments.request("https://gcashdev.page.link/pay")));
        assertEquals("https://gcashdev.page.link/pay", shadowOf(activity).getNextStartedActivity().getDataString());
        // The gateway page itself stays in the web view.
        assertFalse(client(activity).shouldOverrideUrlLoading(activity.webView, GATEWAY));
    }

    /**
     * Wallet pay link; overriding it starts the wallet flow instead of loading the page.
     */
    private static final String PAY_URL = "https://pay.google.com/gp/p/ui/pay?gateway=eghl&gatewayMerchantId=SIT";

    /**
     * Shared step: the link first loads a script that sends the payment form as JSON to getForm,
     * then the main looper is idled so the wallet result is delivered. The script is returned so
     * callers can see whether anything was loaded after it.
     */
    private static String askWallet(PaymentActivity activity) {
        assertTrue(client(activity).shouldOverrideUrlLoading(activity.webView, Payments.request(PAY_URL)));
        String formScript = shadowOf(activity.webView).getLastLoadedUrl();
        assertTrue(formScript.contains("window.HtmlViewer.getForm(convertFormToJsonTrim('frmProcessPayment'))"));
        shadowOf(Looper.getMainLooper()).idle();
        return formScript;
    }

    @Test
    public void unpaidWalletLoadsNothing() {
        PaymentActivity activity = open();
        String formScript = askWallet(activity);
        // No wallet data was given, so nothing is loaded after the form script and the screen
        // stays open.
        assertEquals(formScript, shadowOf(activity.webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void walletPaymentDataGoesToTheGateway() {
        PaymentActivity activity = open();
        // The form arrives before the wallet answer and is kept for building PayData.
        bridge(activity).getForm("{\"ServiceID\":\"SIT\"}");
        // The next wallet request answers with this payment data.
        ApiClient.payNextRequestWith("{\"paymentMethodData\":{\"type\":\"CARD\",\"token\":\"ab+c/d== & #1\"}}");
        askWallet(activity);

        Uri response = Uri.parse(shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("https://pay.e-ghl.com/IPGSG/response_googlepay.aspx", response.buildUpon().clearQuery().toString());
        // PayData is the wallet JSON with the form added under its own key; JSON escaping turns
        // "/" into "\/", and URL encoding keeps "+", spaces, "&" and "#" intact.
        assertEquals("{\"paymentMethodData\":{\"type\":\"CARD\",\"token\":\"ab+c\\/d== & #1\"},\"eghlPayReq\":{\"ServiceID\":\"SIT\"}}",
                response.getQueryParameter("PayData"));
        // The response page is loaded with the gateway payment page as its Referer.
        assertEquals("https://pay.e-ghl.com/IPGSG/payment.aspx", shadowOf(activity.webView).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void walletFailuresAreLogged() {
        PaymentActivity activity = open();
        // A form that is not JSON makes the success handling fail, so a JSONException is logged
        // and nothing more is loaded.
        bridge(activity).getForm("not json");
        ApiClient.payNextRequestWith("{\"paymentMethodData\":{}}");
        String formScript = askWallet(activity);
        assertEquals(formScript, shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(ShadowLog.getLogsForTag("handlePaymentSuccess").get(0).msg.startsWith("Error: org.json.JSONException"));

        // A failed wallet task result is logged with its status code and message.
        new CallbackRouter(activity, 10).onActivityResult(new TaskResult(null, new TaskResult.Status(1, "Declined by wallet")));
        assertEquals("Error code: 1, Message: Declined by wallet", ShadowLog.getLogsForTag("loadPaymentData failed").get(0).msg);
    }
}
