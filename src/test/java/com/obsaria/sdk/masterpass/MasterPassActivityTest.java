/*
 * Checks MasterPassActivity, which loads a lightbox page built from its intent extras into a web
 * view. open builds the screen with those extras and a chosen internet state, and client returns
 * the web view client so tests can replay page starts, finishes and errors. The callback URL, an
 * SSL handshake error, the exit dialog and missing internet each end the screen with their own
 * result code.
 */
package com.obsaria.sdk.masterpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.obsaria.sdk.payment.PaymentActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.Payments;

@RunWith(RobolectricTestRunner.class)
public class MasterPassActivityTest {
    /**
     * Callback URL given to the lightbox; the web view client compares started pages against it.
     */
    private static final String CALLBACK = "https://merchant.test/lightbox-callback";

    /**
     * Builds the screen with every extra the lightbox page needs; the internet flag decides
     * whether the screen stays open or ends at once with -5454.
     */
    private static MasterPassActivity open(boolean internet) {
        Payments.internet(internet);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterPassActivity.class)
                .putExtra("ReqToken", "req-1")
                .putExtra("PairingToken", "pair-1")
                .putExtra("MasterPassCheckoutId", "checkout-1")
                .putExtra("MasterPassLightBoxCallBackURL", CALLBACK)
                .putExtra("MasterPassLightBoxJSURL", "https://lightbox.test/lightbox.js")
                .putExtra("MasterPassLightBoxRequestBasic", true);
        return Robolectric.buildActivity(MasterPassActivity.class, intent).setup().get();
    }

    private static WebViewClient client(MasterPassActivity activity) {
        return shadowOf(activity.webView).getWebViewClient();
    }

    @Test
    public void lightboxPageIsFilledFromTheExtras() {
        // The page is loaded as data from a template; each extra must appear at its place in the
        // script, and no "${" placeholder may be left over.
        String page = shadowOf(open(true).webView).getLastLoadData().data;
        assertTrue(page.contains("<script src=\"https://lightbox.test/lightbox.js\">"));
        assertTrue(page.contains("\"requestToken\": \"req-1\""));
        assertTrue(page.contains("\"pairingRequestToken\": \"pair-1\""));
        assertTrue(page.contains("\"merchantCheckoutId\": \"checkout-1\""));
        assertTrue(page.contains("\"requestBasicCheckout\": true"));
        assertTrue(page.contains("\"callbackUrl\": \"" + CALLBACK + "\""));
        assertFalse(page.contains("${"));
    }

    @Test
    public void callbackUrlEndsTheScreenWithItsParameters() {
        MasterPassActivity activity = open(true);
        // Starting a page that is not the callback leaves the screen open, and the first finished
        // page swaps the loading layout for the web view.
        client(activity).onPageStarted(activity.webView, "https://lightbox.test/step", null);
        assertFalse(activity.isFinishing());
        client(activity).onPageFinished(activity.webView, "https://lightbox.test/step");
        assertEquals(View.GONE, activity.rootLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());

        // Starting the callback URL ends the screen with result 555 and copies each query
        // parameter into the result extras, so oauth_token=a becomes the extra oauth_token with
        // value a.
        client(activity).onPageStarted(activity.webView, CALLBACK + "?oauth_token=a&oauth_verifier=b", null);
        assertTrue(activity.isFinishing());
        assertEquals(555, shadowOf(activity).getResultCode());
        assertEquals("a", shadowOf(activity).getResultIntent().getStringExtra("oauth_token"));
        assertEquals("b", shadowOf(activity).getResultIntent().getStringExtra("oauth_verifier"));
    }

    @Test
    public void onlyAnSslHandshakeErrorEndsTheScreen() {
        MasterPassActivity activity = open(true);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP and leaves the screen open; -11 is
        // ERROR_FAILED_SSL_HANDSHAKE and ends it with -6767.
        client(activity).onReceivedError(activity.webView, -2, "host lookup", CALLBACK);
        assertFalse(activity.isFinishing());
        client(activity).onReceivedError(activity.webView, -11, "handshake", CALLBACK);
        assertEquals(-6767, shadowOf(activity).getResultCode());
    }

    @Test
    public void exitEndsTheScreenAsCancelled() {
        MasterPassActivity activity = open(true);
        // Confirming the exit dialog cancels with -999 and the same "Buyer cancelled" message that
        // the payment screen uses.
        PaymentActivityTest.exit(activity, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(-999, shadowOf(activity).getResultCode());
        assertEquals("Buyer cancelled", shadowOf(activity).getResultIntent().getStringExtra("TxnMessage"));
    }

    @Test
    public void withoutInternetTheScreenEnds() {
        // The internet check runs at creation: a toast is shown, then the screen finishes with
        // -5454.
        MasterPassActivity activity = open(false);
        assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(-5454, shadowOf(activity).getResultCode());
    }
}
