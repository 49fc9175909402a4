/*
 * Runs a payment in a WebView and returns its outcome to the caller through setResult. onCreate
 * first normalises the extras: it formats the amount, fills CustIP for SOP tokens and sets consent
 * flags. When the card page is enabled for card payments, it hands the extras to CardEntryActivity
 * and waits. onActivityResult then either passes that result back or relaunches this activity
 * without the card page, forwarding the final result. Otherwise onCreate wires the WebView and its
 * HtmlViewer bridge, builds a signed gateway URL and either posts it (eMandate) or loads it.
 * launchedCardEntry records which path ran, and onDestroy relies on it because the coordinator
 * exists only on the WebView path.
 */
package com.obsaria.sdk.payment;

import app.core.CallbackRouter;

import app.payment.dialog.DialogCancelListener;
import app.payment.dialog.PaymentDialogClickListener;

import app.payment.view.BasePaymentActivity;
import app.payment.view.HostInteractor;
import app.payment.view.PaymentCoordinator;
import app.payment.view.PaymentEnvironmentViewModel;
import app.payment.view.PaymentJsBridge;
import app.payment.view.PaymentWebViewClient;
import paymentview.StopLoadingRunnable;

import contract.PaymentResultContract;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelProvider;

import config.PaymentConfig;

import keys.PaymentKeys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import logging.AppLog;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;

import results.ResultIntents;

import calls.RemoteRequestCall;

import tasks.TaskCallBuilder;

import features.ApiFeature;

import googlepay.PaymentRequestData;

import googlepay.PayFeatures;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringUtils;

import app.client.PaymentClient;

public class PaymentActivity extends BasePaymentActivity {
    public PaymentCoordinator paymentCoordinator;
    public Bundle paymentExtras;
    public String returnUrl;
    public String currentPageUrl;
    public String cancelUrl;
    public String googlePayUrl;
    /**
     * Page script that maps each input of the first form to its value, keyed by input name.
     * Because the loop runs backwards, the input that comes first in the document wins when names
     * repeat.
     */
    public final String convertFormToJsonScript;
    public final String getFormContentRootScript;
    public final String getFormContentScript;
    /**
     * Same mapping as above, but for the form with the given name; it returns an empty string when
     * that form is missing.
     */
    public final String convertFormToJsonNamedScript;
    /**
     * Variant that drops inputs whose name is blank or whose trimmed value is empty, and stores
     * the remaining values trimmed.
     */
    public final String convertFormToJsonTrimScript;
    /**
     * Passes the href of the element with id "acancel", when present, to the bridge's
     * getCancelURL.
     */
    public final String cancelUrlScript;
    public final String onLoadScript;
    public String exitTitle;
    public String exitMessage;
    public String paymentFormJson;
    public boolean isCompleted;
    public boolean isSecurePayGateway;
    /**
     * Registered in the constructor because AndroidX requires result launchers to be registered
     * before the activity is started.
     */
    public final ActivityResultLauncher cardEntryLauncher;

    public boolean triggerReturnUrl;

    public boolean isEMandate;

    /**
     * Set only when onCreate hands off to the card page. In that case no coordinator or WebView
     * setup happens, and onDestroy checks this flag.
     */
    public boolean launchedCardEntry;
    public boolean isEMandateAlternateHost;
    public static final int defaultResultCode = 0;

    public PaymentEnvironmentViewModel googlePayViewModel;


    public PaymentActivity() {
        this.isCompleted = false;
        this.returnUrl = "";
        this.currentPageUrl = "";
        this.cancelUrl = "";
        this.googlePayUrl = "";
        this.convertFormToJsonScript = "function convertFormToJson() {if (typeof document.forms[0] != \"undefined\") {var inputs = document.forms[0].getElementsByTagName('input');var resultObj = {};for (var i = inputs.length - 1; i >= 0; i--) {resultObj[inputs[i].name] = inputs[i].value;}return JSON.stringify(resultObj);} return ''}";
        this.getFormContentRootScript = "function getFormContent(formName) {var form = document.forms[0];if (typeof form != \"undefined\") {return form.innerHTML;}return '';}";
        this.getFormContentScript = "function getFormContent(formName) {var form = document.getElementsByName(formName)[0];if (typeof form != \"undefined\") {return form.innerHTML;}return '';}";
        this.convertFormToJsonNamedScript = "function convertFormToJson(formName) {if (typeof document.forms[formName] != \"undefined\") {var inputs = document.forms[formName].getElementsByTagName('input');var resultObj = {};for (var i = inputs.length - 1; i >= 0; i--) {resultObj[inputs[i].name] = inputs[i].value;}return JSON.stringify(resultObj);} return ''}";
        this.convertFormToJsonTrimScript = "function convertFormToJsonTrim(formName){ if ( typeof document.forms[formName] !== \"undefined\"){var inputs=document.forms[formName].getElementsByTagName('input');var resultObj={};for(var i=inputs.length-1;i>=0;i--){var key=inputs[i].name;var value=inputs[i].value.trim();if( key && key.trim() !== \"\" && value.trim() !== \"\"){ resultObj[key] = value;}} return JSON.stringify(resultObj);} return''; }";
        this.cancelUrlScript = "javascript:if (document.getElementById(\"acancel\") !== null) { window.HtmlViewer.getCancelURL(document.getElementById(\"acancel\").href) };";
        this.onLoadScript = "javascript: function onLoadJs(isSupport) { window.HtmlViewer.closeSupportMultipleWindow(isSupport); }";
        this.exitTitle = "";
        this.exitMessage = "";
        this.paymentFormJson = "";
        this.launchedCardEntry = false;
        this.isSecurePayGateway = false;
        this.isEMandate = false;
        this.isEMandateAlternateHost = false;
        // The scripts are plain JavaScript strings that run through the WebView's loadUrl and call
        // methods on the HtmlViewer interface registered in onCreate.
        this.cardEntryLauncher = registerForActivityResult(new PaymentResultContract(), new CallbackRouter(this, 10));
    }

    /**
     * Sets the result and closes the activity. When paymentDone is false, it first stops the
     * WebView's loading.
     */
    public final void finishWithResult(int resultCode,
                          Intent resultData,
                          boolean paymentDone) {
        AppLog.log("PaymentActivity", "finish: " + paymentDone);

        // Stop loading directly on the main thread, otherwise post it to the WebView
        if (!paymentDone) {
            // WebView methods must run on the main thread, so a call from another thread posts a
            // runnable to the view instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.webView.stopLoading();
            } else {
                this.webView.post(new StopLoadingRunnable(this, 1));
            }
        }

        this.setResult(resultCode, resultData);
        this.finish();
    }

    /**
     * Defines the form scripts in the page and hands their output to HtmlViewer.getResult.
     * eMandate pages also report the first form, and every page reports the form named
     * frmProcessPayment. The cache, including disk files, is cleared afterwards.
     */
    public final void injectScripts(WebView webView) {
        if (this.isEMandate) {
            String data = "javascript: " + this.convertFormToJsonScript + ";" + this.getFormContentRootScript + ";window.HtmlViewer.getResult(convertFormToJson(), getFormContent())";
            webView.loadUrl(data);
        }
        String data2 = "javascript: " + this.convertFormToJsonNamedScript + ";" + this.getFormContentScript + ";window.HtmlViewer.getResult(convertFormToJson('frmProcessPayment'), getFormContent('frmProcessPayment'))";
        webView.loadUrl(data2);
        webView.clearCache(true);
    }

    /**
     * Builds a payment data request from the JSON that PaymentConfig supplies and writes it
     * through the view model's client. The resulting task's completion is routed to a
     * CallbackRouter that holds the card entry launcher.
     */
    public final void startGooglePayment() {
        Task task = null;
        JSONObject paymentDataRequestJson = null;
        try {
            paymentDataRequestJson = PaymentConfig.getPaymentDataJson();
        } catch (JSONException ex) {
            // no-op
        }
        if (paymentDataRequestJson != null) {
            String jsonString = paymentDataRequestJson.toString();
            PaymentRequestData paymentDataRequestBuilder = new PaymentRequestData();
            paymentDataRequestBuilder.useJson = true;
            Preconditions.checkNotNull(jsonString, "paymentDataRequestJson cannot be null!");
            paymentDataRequestBuilder.json = jsonString;
            AppLog.log("GooglePayModel", jsonString);
            PaymentClient client = googlePayViewModel.client;
            TaskCallBuilder builder = TaskCallBuilder.builder();
            builder.call = new RemoteRequestCall(paymentDataRequestBuilder, 22);
            builder.features = new ApiFeature[]{PayFeatures.feature};
            builder.autoResolve = true;
            builder.methodKey = 23707;
            task = client.doWrite(builder.build());
        }
        task.addOnCompleteListener(new CallbackRouter(this.cardEntryLauncher, 11));
    }

    /**
     * Replaces the default back action with a non-cancelable confirmation built from exitTitle and
     * exitMessage; the activity is left only through the dialog's buttons.
     */
    @Override
    public final void onBackPressed() {
        PaymentActivity activity = paymentCoordinator.activity;

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity, R.style.ExitDialog);
        alertBuilder.setTitle(activity.exitTitle);
        alertBuilder.setMessage(activity.exitMessage);
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton("Exit", new PaymentDialogClickListener(activity, 2));
        alertBuilder.setNegativeButton("Cancel", new DialogCancelListener(2));
        alertBuilder.create().show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.paymentExtras = getIntent().getExtras();
        String gatewayUrl =
                Objects.requireNonNull(this.paymentExtras).getString("PaymentGateway");
        // Compares the gateway extra with the listed address, ignoring case; a missing extra gives
        // false.
        this.isSecurePayGateway = "https://securepay.paygate.example/ipg/payment.aspx".equalsIgnoreCase(gatewayUrl);

        boolean cardPageEnabled = Objects.requireNonNull(this.paymentExtras).getBoolean("cardPageEnabled");
        String paymentMethod = this.paymentExtras.getString("PymtMethod");
        String transactionType = this.paymentExtras.getString("TransactionType");

        // The English locale keeps '.' as the decimal separator whatever the device locale is. For
        // example, "12.5" becomes "12.50" and "7" becomes "7.00". Input that is not numeric makes
        // parseDouble throw.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        decimalFormat.applyPattern("0.00");

        if (this.paymentExtras.getString("Amount") != null &&
                Objects.requireNonNull(this.paymentExtras.getString("Amount")).length() > 0) {
            double amount = Double.parseDouble(Objects.requireNonNull(this.paymentExtras.getString("Amount")));
            this.paymentExtras.putString("Amount", decimalFormat.format(amount));
        }

        // When the TokenType is "SOP" (any case), the Token is non-empty and CustIP is empty,
        // CustIP takes the PaymentID value. Because of short-circuiting, Token and CustIP must
        // both be present only when the type is SOP, or requireNonNull throws.
        if ("SOP".equalsIgnoreCase(this.paymentExtras.getString("TokenType")) &&
                !Objects.requireNonNull(this.paymentExtras.getString("Token")).isEmpty() &&
                Objects.requireNonNull(this.paymentExtras.getString("CustIP")).isEmpty()) {
            this.paymentExtras.putString("CustIP", this.paymentExtras.getString("PaymentID"));
        }

        if (this.paymentExtras.getBoolean("CustConsent")) {
            this.paymentExtras.putString("CustOCP", "ON");
            this.paymentExtras.putString("PMEntry", "1");
        }

        // The view model is created before the possible early return, so it exists on both paths.
        ViewModelProvider factory = new ViewModelProvider(
                getViewModelStore(),
                getDefaultViewModelProviderFactory(),
                getDefaultViewModelCreationExtras());
        this.googlePayViewModel = factory.get(PaymentEnvironmentViewModel.class);

        // Card payments with the card page enabled go to CardEntryActivity under request code 322,
        // which onActivityResult matches. The early return skips all WebView setup.
        if (cardPageEnabled && "CC".equalsIgnoreCase(paymentMethod)) {
            Intent launchIntent = new Intent(this, CardEntryActivity.class);
            launchIntent.putExtras(this.paymentExtras);
            startActivityForResult(launchIntent, 322);
            this.launchedCardEntry = true;
            return;
        }

        this.isEMandate = "emandate01".equalsIgnoreCase(transactionType);

        String eMandateGateway = this.paymentExtras.getString("eMandateGateway");
        String eMandateUrl = "https://secure2pay.mandategate.example/eMandateAPI/eMandate/Enrollment";
        this.isEMandateAlternateHost = eMandateUrl.equalsIgnoreCase(eMandateGateway);

        this.paymentCoordinator = new PaymentCoordinator(this, this, this.paymentExtras);

        this.webView.setWebViewClient(new PaymentWebViewClient(this));
        // The bridge is registered under "HtmlViewer", the name every injected script calls.
        this.webView.addJavascriptInterface(new PaymentJsBridge(this), "HtmlViewer");
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setDisplayZoomControls(false);

        this.exitTitle = this.paymentExtras.getString("ExitTitle");
        this.exitMessage = this.paymentExtras.getString("ExitMessage");
        this.triggerReturnUrl = this.paymentExtras.getBoolean("TriggerReturnURL");
        String merchantReturnUrl = this.paymentExtras.getString("MerchantReturnURL");
        // Semicolons become query separators. For example, "a=1;b=2" turns into "a=1&b=2", and a
        // null or empty value is kept as it is.
        this.returnUrl = !TextUtils.isEmpty(merchantReturnUrl) &&
                merchantReturnUrl.contains(";")
                ? merchantReturnUrl.replace(";", "&")
                : merchantReturnUrl;

        // An exit title or message left empty by the extras falls back to the app's string
        // resources.
        if (TextUtils.isEmpty(this.exitTitle)) {
            this.exitTitle = getResources().getString(R.string.exit_title);
        }
        if (TextUtils.isEmpty(this.exitMessage)) {
            this.exitMessage = getResources().getString(R.string.exit_message);
        }

        String[] hashFields = PaymentKeys.hashFields;
        String[] excludedFields = PaymentKeys.excludedFields;
        String url = null;

        if (this.isEMandate) {
            PaymentCoordinator coordinator = this.paymentCoordinator;
            HostInteractor requestState = coordinator.hostInteractor;
            Bundle source = requestState.extras;
            if (source != null) {
                Bundle params = new Bundle(source);
                // The loop removes exactly 18 excluded keys and the hash loop reads 12 hash
                // fields, so both arrays must hold at least that many entries.
                for (int i = 0; i < 18; i++) {
                    params.remove(excludedFields[i]);
                }
                Uri.Builder builder = new Uri.Builder();
                for (String key : params.keySet()) {
                    String value = String.valueOf(params.get(key));
                    // Empty values are skipped. An empty HashValue is therefore never copied, and
                    // the computed hash below is the only HashValue parameter.
                    if (!TextUtils.isEmpty(value)) {
                        builder.appendQueryParameter(key, value);
                    }
                }
                String hashValue = params.getString("HashValue");
                // The HashValue extra must exist, even if empty, or requireNonNull throws.
                Objects.requireNonNull(hashValue);
                Context context = requestState.context;
                if (hashValue.isEmpty()) {
                    PaymentConfig.getInstance(context);
                    // Hash input: the configured hash key for these extras, followed by the 12
                    // hash fields in array order. The result is trimmed before it is appended.
                    StringBuilder hashInput = StringUtils.builderOf(PaymentConfig.getHashKey(source));
                    for (int i = 0; i < 12; i++) {
                        hashInput.append(params.getString(hashFields[i]));
                    }
                    String hash = ResultIntents.hash(hashInput.toString());
                    Objects.requireNonNull(hash);
                    builder.appendQueryParameter("HashValue", hash.trim());
                }
                builder.appendQueryParameter("sdk", context.getString(R.string.sdk_value));
                url = builder.toString();
                AppLog.log("Utils", "buildEMandateURL: " + url);
            }
            PaymentActivity activity = coordinator.activity;
            String postTarget = activity.isEMandateAlternateHost
                    ? "https://pay.paygate.example/eMandateAPI/eMandate/Enrollment"
                    : eMandateUrl;
            // eMandate sends the built query string as a POST body, to the alternate host when the
            // eMandateGateway extra named the listed enrollment URL.
            activity.webView.postUrl(postTarget, url.getBytes());
        } else {
            PaymentCoordinator coordinator = this.paymentCoordinator;
            HostInteractor requestState = coordinator.hostInteractor;
            Context context = requestState.context;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            PaymentActivity activity = coordinator.activity;
            // A payment is loaded only when the active network reports internet capability; a
            // missing network gives null capabilities and takes the failure branch.
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                Bundle source = requestState.extras;
                if (source != null) {
                    Bundle params = new Bundle(source);
                    Uri uri = Uri.parse(requestState.gatewayUrl);
                    for (int i = 0; i < 18; i++) {
                        params.remove(excludedFields[i]);
                    }
                    // Unlike eMandate, parameters are appended to the gateway URL from the
                    // coordinator's state, and the URL is loaded with a GET.
                    Uri.Builder builder = uri.buildUpon();
                    for (String key : params.keySet()) {
                        String value = String.valueOf(params.get(key));
                        if (!TextUtils.isEmpty(value)) {
                            builder.appendQueryParameter(key, value);
                        }
                    }
                    String hashValue = params.getString("HashValue");
                    Objects.requireNonNull(hashValue);
                    if (hashValue.isEmpty()) {
                        PaymentConfig.getInstance(context);
                        StringBuilder hashInput = StringUtils.builderOf(PaymentConfig.getHashKey(source));
                        for (int i = 0; i < 12; i++) {
                            hashInput.append(params.getString(hashFields[i]));
                        }
                        String hash = ResultIntents.hash(hashInput.toString());
                        Objects.requireNonNull(hash);
                        builder.appendQueryParameter("HashValue", hash.trim());
                    }
                    builder.appendQueryParameter("sdk", context.getString(R.string.sdk_value));
                    url = builder.toString();
                    AppLog.log("Utils", "buildPaymentURL: " + url);
                }
                activity.webView.loadUrl(url);
            } else {
                // The payment is reported as not done with code -5454, which also stops any loading.
                Toast.makeText(activity, R.string.no_internet_toast, Toast.LENGTH_SHORT).show();
                activity.finishWithResult(-5454, ResultIntents.create(-5454, "No Internet connection", ""), false);
            }
        }
    }

    /**
     * The card page's result: an exit ends the payment with it, and a card goes on to the gateway
     * in a payment screen that hands its result to this screen's caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 322) {
            // An exit code of -999, or no data, passes the card page's result straight to this
            // activity's caller.
            if (resultCode == -999 || data == null) {
                setResult(resultCode, data);
            } else {
                Intent payment = new Intent(this, PaymentActivity.class);
                payment.putExtras(data);
                // The relaunched instance sees cardPageEnabled as false, so its onCreate goes
                // straight to the gateway. FLAG_ACTIVITY_FORWARD_RESULT sends that instance's
                // result to this activity's caller.
                payment.putExtra("cardPageEnabled", false);
                payment.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(payment);
            }
            // This instance finishes in both cases, since the card page step is over.
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The coordinator exists only when onCreate did not hand off to the card page, so only
        // that path clears its pending flag and cancels the timeout timer.
        if (!this.launchedCardEntry) {
            PaymentCoordinator coordinator = paymentCoordinator;
            coordinator.interactor.pending = false;

            HostInteractor requestState = coordinator.hostInteractor;
            CountDownTimer timer = requestState.timeOutTimer;
            if (timer != null) {
                timer.cancel();
                requestState.timeOutStarted = false;
            }
        } else {
            this.webView.clearCache(true);
        }
    }
}
