/*
 * Shows a payment lightbox in the inherited web view. On creation it reads the launch extras, sets
 * the exit dialog texts, and builds a LightboxState whose interactor supplies the context and
 * parameters. If the device reports internet capability, it fills placeholders in the bundled
 * lightbox.html template with tokens and URLs from the parameters and loads the result as HTML.
 * Otherwise it returns an error result and finishes. Pressing back opens a confirmation dialog
 * using the stored exit title and message.
 */
package com.obsaria.sdk.masterpass;

import com.obsaria.sdk.payment.R;
import app.payment.dialog.DialogCancelListener;
import app.payment.dialog.LightboxWebViewClient;
import app.payment.dialog.PaymentDialogClickListener;

import app.payment.view.BasePaymentActivity;

import app.lightbox.LightboxState;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.core.LightboxInteractor;

import logging.AppLog;

import results.ResultIntents;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Objects;

public class MasterPassActivity extends BasePaymentActivity {
    public static final int     DEFAULT_RESULT = 0;
    public LightboxState        interactor;
    public String               exitTitle = "";
    public String               exitMessage = "";


    /**
     * Reads the activity through interactor, which is null until onCreate assigns it, so this
     * depends on onCreate having run.
     */
    @Override
    public final void onBackPressed() {
        MasterPassActivity activity = this.interactor.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.exitTitle);
        builder.setMessage(activity.exitMessage);
        builder.setPositiveButton("Exit", new PaymentDialogClickListener(activity, 0));
        builder.setNegativeButton("Cancel", new DialogCancelListener(0));
        builder.create().show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.debug("MasterPassActivity", "onCreate: ");

        // The extras are fetched before the web view client is set, but they are only null-checked
        // afterwards.
        final Bundle params = this.getIntent().getExtras();

        this.webView.setWebViewClient(new LightboxWebViewClient(this));

        // Missing extras throw NullPointerException here, so creation fails before any extra is
        // read.
        Objects.requireNonNull(params);
        this.exitTitle = params.getString("ExitTitle");
        this.exitMessage = params.getString("ExitMessage");
        // A null or empty extra falls back to the resource string, and the same rule applies to
        // the message below.
        if (TextUtils.isEmpty(this.exitTitle)) {
            this.exitTitle = this.getResources().getString(R.string.exit_title);
        }

        if (TextUtils.isEmpty(this.exitMessage)) {
            this.exitMessage = this.getResources().getString(R.string.exit_message);
        }

        this.interactor = new LightboxState(this, this, params);
        LightboxInteractor lightboxInteractor = this.interactor.lightboxInteractor;

        // State check if the device has internet access
        final Context context = lightboxInteractor.context;
        
        ConnectivityManager conManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null capabilities result is treated like a network without internet and takes the
        // offline branch.
        NetworkCapabilities network = conManager.getNetworkCapabilities(conManager.getActiveNetwork());
        if ((network != null) && (network.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))) {
            // Build the lightbox page from the bundled template
            Bundle lightboxParams = lightboxInteractor.params;
            try {
                String reqToken = lightboxParams.getString("ReqToken");
                String pairingToken = lightboxParams.getString("PairingToken");
                String checkoutID = lightboxParams.getString("MasterPassCheckoutId");
                String callbackURL = lightboxParams.getString("MasterPassLightBoxCallBackURL");
                String JSURL = lightboxParams.getString("MasterPassLightBoxJSURL");
                // A missing boolean key reads as false, unlike the string keys, which need a null
                // check before use.
                boolean requestBasicCheckout = lightboxParams.getBoolean("MasterPassLightBoxRequestBasic");
    
                AppLog.debug("LightboxInteractor","proceedPairing:: reqToken present: " + (reqToken != null) + " pairingToken present: " + (pairingToken != null));
                InputStream lightboxFile = context.getAssets().open("lightbox.html");
                BufferedReader reader = new BufferedReader(new InputStreamReader(lightboxFile));
                StringBuilder builder = new StringBuilder();
    
                // readLine strips line terminators, so the template lines are joined without
                // newlines.
                for (String nextLine = reader.readLine(); nextLine != null; nextLine = reader.readLine()) {
                    builder.append(nextLine);
                }
                reader.close();
    
                // A missing string key throws NullPointerException at its check, which the
                // IOException handler below does not catch.
                Objects.requireNonNull(reqToken);
                // String.replace substitutes every occurrence, so a placeholder that appears twice
                // in the template is filled in both places.
                builder = new StringBuilder(builder.toString().replace("${requestToken}",reqToken));
                Objects.requireNonNull(pairingToken);
                builder = new StringBuilder(builder.toString().replace("${pairingRequestToken}", pairingToken));
                Objects.requireNonNull(checkoutID);
                builder = new StringBuilder(builder.toString().replace("${merchantCheckoutId}",checkoutID)
                    .replace("${requestBasicCheckout}", Boolean.valueOf(requestBasicCheckout).toString()));
                Objects.requireNonNull(callbackURL);
                builder = new StringBuilder(builder.toString().replace("${callbackURL}",callbackURL));
                Objects.requireNonNull(JSURL);
                String masterPassModel = builder.toString().replace("${lightboxJS}",JSURL);
    
                AppLog.debug("FINAL", "lightbox page length: " + masterPassModel.length());
                // The page is passed inline as UTF-8 HTML rather than loaded from a URL.
                this.webView.loadData(masterPassModel, "text/html", "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }

            
        } else {
            Toast.makeText(this, R.string.no_internet_toast, Toast.LENGTH_SHORT).show();
            // The same code, -5454, is set as the activity result and also passed into the result
            // intent together with a message.
            this.setResult(-5454, ResultIntents.create(-5454, "No Internet connection", ""));
            this.finish();
        }
    }
}
