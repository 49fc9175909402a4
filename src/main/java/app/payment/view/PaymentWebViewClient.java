/*
 * Handles the payment WebView's navigation. Page start and finish events update the flow state
 * held by PaymentCoordinator, PaymentInteractor and HostInteractor. Selected links go to external
 * apps or to Google Pay, and requests to the merchant return URL are answered locally.
 * onPageStarted marks a page as loading and reads the result form when an approval or unapproval
 * URL appears. onPageFinished shows the WebView, starts the payment time-out once, injects the
 * page scripts and delivers any cancel recorded during loading. After the request-based
 * interceptor has run, onPageStarted no longer passes URLs to HostInteractor.
 */
package app.payment.view;

import com.obsaria.sdk.payment.R;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import logging.AppLog;

import com.obsaria.sdk.payment.PaymentActivity;
import com.google.android.gms.wallet.button.ButtonOptions;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

import wallet.ButtonOptionsHolder;
import results.ResultIntents;
import config.PaymentConfig;

public final class PaymentWebViewClient extends WebViewClient {
    public final PaymentActivity activity;

    public PaymentWebViewClient(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d("PaymentActivity", "onPageStarted: PAGE STARTED");

        PaymentCoordinator paymentHelper = activity.paymentCoordinator;
        HostInteractor hostInteractor = paymentHelper.hostInteractor;
        AppLog.log("HostInteractor", "onPageStarted:" + url);
        Bundle extras = paymentHelper.extras;
        // Cleared in onPageFinished, which also delivers any cancel recorded in cancelPending
        // during the load.
        paymentHelper.interactor.pending = true;

        // Report when the merchant's approval or unapproval URL is reached
        if (!TextUtils.isEmpty(extras.getString("MerchantApprovalURL"))) {
            String approvalUrl = extras.getString("MerchantApprovalURL");
            Objects.requireNonNull(approvalUrl);
            if (url.contains(approvalUrl)) {
                AppLog.log("HostInteractor", "Got approval url ");
                paymentHelper.readResultForm(view);
            }
        }
        if (!TextUtils.isEmpty(extras.getString("MerchantUnApprovalURL"))) {
            String unapprovalUrl = extras.getString("MerchantUnApprovalURL");
            Objects.requireNonNull(unapprovalUrl);
            if (url.contains(unapprovalUrl)) {
                AppLog.log("HostInteractor", "Got unapproval url ");
                paymentHelper.readResultForm(view);
            }
        }

        // Handled here only when request interception is not in use
        if (!hostInteractor.interceptEnabled) {
            hostInteractor.handleUrl(view, url, extras, paymentHelper);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        AppLog.log("PaymentActivity", "onPageFinished: " + url);
        AppLog.log("PaymentActivity", "onPageFinished: interrupt:" + activity.isCompleted);

        // Once the payment has completed, later page loads no longer change the UI or the flow
        // state.
        if (activity.isCompleted) {
            return;
        }


        activity.currentPageUrl = url;

        PaymentCoordinator paymentHelper = activity.paymentCoordinator;
        final HostInteractor hostInteractor = paymentHelper.hostInteractor;
        AppLog.log("HostInteractor", "onPageFinished: " + url);
        PaymentActivity activity = paymentHelper.activity;

        activity.rootLayout.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);

        final Bundle extras = paymentHelper.extras;

        // An absent PaymentTimeOut reads as 0, which passes the check below. A value of -1 or
        // lower disables the timer.
        int paymentTimeout = extras.getInt("PaymentTimeOut");

        // The payment time-out starts once, after a page has loaded, if the timeout is valid.
        if (paymentTimeout > -1 && !hostInteractor.timeOutStarted) {
            // Converts seconds to milliseconds, so 120 becomes 120000 ms.
            long timeout = 1000L * paymentTimeout;
            hostInteractor.timeOutTimer = new PaymentTimeOutTimer(hostInteractor, timeout, paymentHelper);

            AppLog.log("HostInteractor", "payment time-out started");

            hostInteractor.timeOutTimer.start();
            // Set after start so that later page loads skip this block.
            hostInteractor.timeOutStarted = true;
        }

        // Remove the QR Pay link from the payment page.
        if (url.toLowerCase().split("\\?")[0].contains("payment.aspx")) {

            view.loadUrl("javascript: " +
                    "(function a(){" +
                        "$('a[href*=inputFieldsQRPay]').remove();" +
                    "})();");
        }

        // Both scripts are injected on every finished page, after the QR link removal.
        view.loadUrl(activity.cancelUrlScript);
        view.loadUrl(activity.onLoadScript);

        PaymentInteractor paymentInteractor = paymentHelper.interactor;
        // isMpe is cleared after each finished page, so later loads see it false unless it is set
        // again.
        paymentInteractor.isMpe = false;
        paymentInteractor.pending = false;

        // A cancel requested while the page was loading is reported now.
        if (paymentInteractor.cancelPending) {
            // Sent with the return-URL trigger off. cancelPending is cleared only after
            // finishPayment has been called.
            paymentHelper.finishPayment(-999, ResultIntents.create(-999, "Buyer cancelled", ""), false);
            paymentInteractor.cancelPending = false;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.e("PaymentActivity", "onReceivedError: " + errorCode + ":: description: " + description);

        PaymentCoordinator paymentHelper = activity.paymentCoordinator;
        // Only SSL handshake failures end the payment, reported with code -6767 and
        // "errorCode:description" as the message. Other errors are only logged.
        if (errorCode == ERROR_FAILED_SSL_HANDSHAKE) {
            Log.e("HostInteractor", "SSL handshake error");
            paymentHelper.finishPayment(-6767, ResultIntents.create(-6767, errorCode + ":" + description, ""), false);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();

        // Hand wallet app links over to the installed apps
        if (url.startsWith("gcash://") || url.contains("shopeepay") || url.startsWith("https://shopeepay.com.my") || url.startsWith("https://uat.shopeepay.com.my") || url.startsWith("https://uat.shopee.com.my")
                || url.startsWith("https://app.uat.shopeepay.ph") || url.startsWith("https://app.shopeepay.ph") || url.startsWith("https://wsa.uat.wallet.airpay.com.my") || url.startsWith("https://m-sd.tngdigital.com.my") || url.startsWith("https://m.tngdigital.com.my")) {

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);

                // Only some of the matched links also start a status query. The custom scheme and
                // the remaining hosts just leave the WebView.
                if (url.startsWith("https://uat.shopee.com.my") || url.startsWith("https://shopeepay.com.my") || url.startsWith("https://uat.shopeepay.com.my") || url.startsWith("https://app.uat.shopeepay.ph") || url.startsWith("https://app.shopeepay.ph") || url.startsWith("https://wsa.uat.wallet.airpay.com.my")) {
                    // Shopee Pay links: update the loading message and notify the payment helper.
                    activity.messageText.setText(R.string.wallet_app_message);
                    activity.paymentCoordinator.queryStatus();
                }


                // The link is opened outside the WebView.
                return true;

            } catch (ActivityNotFoundException e) {
                // When no app can handle the link, the exception is logged and control falls
                // through to the String overload at the end. That overload may still open the link
                // externally, or return false so the WebView loads it.
                Log.e("PaymentActivity", e.getMessage());
            }

        } else if (url.startsWith("https://pay.google.com")) {
            // Kept on the activity, and PaymentConfig is built from this stored value together
            // with the payment extras.
            activity.googlePayUrl = url;

            try {
                // Sets up the Google Pay request from the URL and the payment extras
                new PaymentConfig(activity.paymentExtras, activity.googlePayUrl);

                ButtonOptionsHolder buttonOptionsHolder = ButtonOptions.builder();

                // Build the payment request JSON
                String paymentData = PaymentConfig.getGooglePayPayload().toString();

                // Set the payment request JSON object
                ((ButtonOptions) buttonOptionsHolder.options).paymentRequestJson = paymentData;

                // The page script turns the frmProcessPayment form into JSON and passes it to
                // window.HtmlViewer.getForm before the Google Pay flow starts.
                activity.webView.loadUrl("javascript: " + activity.convertFormToJsonTrimScript + "; window.HtmlViewer.getForm(convertFormToJsonTrim('frmProcessPayment'))");
                activity.startGooglePayment();

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            // Returning true stops the WebView from loading the pay URL itself.
            return true;
        } else if (url.equals("https://www.ghl.com/privacy-notice") || url.equals("https://www.e-ghl.com")) {
            //open hotlinks on new explorer
            view.getContext().startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }

        // Any other URL goes through the String overload, which opens the remaining external links
        // and otherwise returns false so the WebView loads the page.
        return shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        HostInteractor hostInteractor = activity.paymentCoordinator.hostInteractor;
        // Called on a WebView background thread for every resource request. Once this flag is set,
        // onPageStarted stops calling handleUrl.
        hostInteractor.interceptEnabled = true;

        // Both URLs are normalized, and the return URL only has to appear inside the requested
        // URL, so a return URL followed by query parameters still matches.
        if (!activity.isCompleted && ResultIntents.normalizeUrl(request.getUrl().toString()).contains(ResultIntents.normalizeUrl(activity.returnUrl))) {
            PaymentCoordinator impl = this.activity.paymentCoordinator;
            String url = request.getUrl().toString();
            // The return URL is handled here, off the UI thread, and its page is replaced by the
            // bundled sdk.html asset.
            hostInteractor.handleUrl(view, url, impl.extras, impl);

            WebResourceResponse responseNoSupport = null;
            try {
                InputStream sdkHtmlInput = activity.getAssets().open("sdk.html");
                responseNoSupport = new WebResourceResponse("text/css", "UTF-8", sdkHtmlInput);
            } catch (IOException ex) {
                // ignore
            }
            // If the asset cannot be opened, this is null, which lets the WebView fetch the real
            // return URL.
            return responseNoSupport;
        }

        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Reached through the request overload's super call for URLs that did not match there. It
        // answers the return URL with a short placeholder and does not call handleUrl.
        if (!activity.isCompleted && ResultIntents.normalizeUrl(url).contains(ResultIntents.normalizeUrl(activity.returnUrl))) {
            // Serve a placeholder instead of the return URL page.
            String responseString = "In progress...";
            InputStream inputStream = new StringBufferInputStream(responseString);
            return new WebResourceResponse("text/css", "UTF-8", inputStream);
        }

        return super.shouldInterceptRequest(view, url);
    }

    // Open GCash links and the GHL sites outside the WebView
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // isSecurePayGateway chooses between the live link host and the test link host.
        String gcashLink = activity.isSecurePayGateway ? GCASH_LINKING_LIVE : GCASH_LINKING_UAT;

        Pattern pattern = Pattern.compile("https://([^/]+)");
        Matcher matcher = pattern.matcher(url);

        if (matcher.find()) {
            String domain = matcher.group(1);

            if (gcashLink.equals(domain)) {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        }

        // The same two site addresses as in the request overload are opened externally here too,
        // which also covers calls that reach this overload directly.
        if (url.equals("https://www.ghl.com/privacy-notice") || url.equals("https://www.e-ghl.com")) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }

        // false lets the WebView load the URL itself.
        return false;
    }

    // GCash test link
    public static final String GCASH_LINKING_UAT = "gcashdev.page.link";

    // GCash live link
    public static final String GCASH_LINKING_LIVE = "gcashapp.page.link";
}
