/*
 * Receives calls from scripts in the payment page and passes them to the activity and its
 * PaymentCoordinator. Form JSON and the cancel URL are stored on the activity. Multiple-window
 * support is switched on the UI thread through DeferredAction. getResult turns either a JSON
 * result or hidden-form HTML into a finished payment, and asks for a status query when neither can
 * be parsed.
 */
package app.payment.view;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import logging.AppLog;

import com.obsaria.sdk.payment.PaymentActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import results.ResultIntents;

public final class PaymentJsBridge {
    // Bridge object exposed to the payment page's JavaScript.
    public final PaymentActivity activity;

    public PaymentJsBridge(PaymentActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void getForm(String content) {
        // An empty string leaves any previously stored form JSON in place.
        if (content.isEmpty()) {
            Log.d("PaymentActivity", "getForm: isEmpty");
        } else {
            activity.paymentFormJson = content;
        }
    }

    @JavascriptInterface
    public void getCancelURL(String value) {
        AppLog.log("PaymentActivity", "cancelURL read: " + value);

        activity.cancelUrl = value;
    }

    @JavascriptInterface
    public void closeSupportMultipleWindow(boolean support) {
        // The WebView settings are changed on the UI thread.
        DeferredAction deferredAction = new DeferredAction(this, support, 0);
        // Kind 0 makes DeferredAction call setSupportMultipleWindows on the activity's main
        // WebView.
        activity.runOnUiThread(deferredAction);
    }

    @JavascriptInterface
    public void getResult(String result, String content) {
        AppLog.log("PaymentActivity", "content read: " + result + " content " + content);

        PaymentCoordinator paymentHelper = activity.paymentCoordinator;
        final PaymentInteractor impl = paymentHelper.interactor;

        // Comes from the TriggerReturnURL extra and is passed to finishPayment unchanged.
        boolean triggerReturnURL = impl.returnUrlEnabled;

        // When both arguments are present, the JSON result wins. content is parsed only when
        // result is null or empty.
        if (!TextUtils.isEmpty(result)) {
            try {
                AppLog.log("PaymentInteractorImpl", "returnJSONResult: " + result);
                JSONObject resultJSON = new JSONObject(result);
                int code = Integer.parseInt(resultJSON.getString("TxnStatus"));
                String message = resultJSON.getString("TxnMessage");
                AppLog.log("PaymentInteractorImpl", "result " + resultJSON.toString());
                paymentHelper.finishPayment(code, ResultIntents.create(code, message, resultJSON.toString()), triggerReturnURL);
            } catch (Exception e) {
                // Any parse failure, such as a missing TxnStatus or a non-numeric status, falls
                // back to asking the server for the status.
                paymentHelper.queryStatus();
            }
        } else if (!TextUtils.isEmpty(content)) {
            AppLog.log("PaymentInteractorImpl", "parseContent " + content);
            try {
                // Parse the hidden input fields into JSON
                String[] lines = content.split("\n");
                JSONObject object = new JSONObject();
                // The first line is skipped
                for (int i = 1; i < lines.length; i++) {
                    String line = lines[i].trim();
                    // Matches lines such as input name="TxnStatus" value="0", which adds
                    // "TxnStatus":"0" to the object. Lines that do not match are skipped.
                    Pattern pattern = Pattern.compile("name=\"(.+)\".+value=\"(.*)\"");
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.find()) {
                        AppLog.log("PaymentInteractorImpl", line + " matches true");
                        object.put(matcher.group(1), matcher.group(2));
                    }
                }

                int code = Integer.parseInt(object.getString("TxnStatus"));
                String message = object.getString("TxnMessage");
                AppLog.log("PaymentInteractorImpl", "result " + object.toString());
                paymentHelper.finishPayment(code, ResultIntents.create(code, message, object.toString()), triggerReturnURL);
            } catch (Exception e) {
                paymentHelper.queryStatus();
            }
        } else {
            paymentHelper.queryStatus();
        }
    }
}
