/*
 * Holds the state of one payment run and sends the transaction status query. The constructor reads
 * the token type, return-URL trigger, e-mandate type and callback URL from the launch extras. The
 * WebView client sets and clears pending, cancelPending and isMpe, and QueryTimer increments
 * retryCount. executeQuery copies selected fields from the payment bundle into a QUERY request,
 * works out its hash, adds the remaining fields as URL parameters and queues it with Volley. The
 * response goes to a QueryTask, and QueryTimer later calls executeQuery again with that task's
 * bundle and helper.
 */
package app.payment.view;

import com.obsaria.sdk.payment.R;
import retry.RetryConfig;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import logging.AppLog;

import com.obsaria.sdk.payment.PaymentActivity;

import java.util.Objects;

import config.PaymentConfig;
import config.QueryResponseListener;
import query.QueryParams;
import network.RequestQueues;
import com.android.volley.RequestQueue;
import requests.QueryRequest;
import results.ResultIntents;

public final class PaymentInteractor {
    public final PaymentActivity activity;
    /** A page is loading. */
    public boolean pending = false;
    public boolean cancelPending = false;
    public boolean cancelling = false;
    public final String callbackUrl;
    public boolean isMpe;
    public final String endpoint;
    /**
     * QueryTimer increments this before each repeated query, and nothing here resets it.
     */
    public int retryCount = 0;

    public final boolean returnUrlEnabled;
    public final boolean isEmandate;


    public PaymentInteractor(PaymentActivity context, Bundle extras) {
        this.activity = context;

        PaymentConfig paymentConfig = PaymentConfig.getInstance(context);
        this.endpoint = PaymentConfig.getQueryUrl(extras);
        // A null TokenType compares false, so isMpe starts false when the extra is absent.
        this.isMpe = "MPE".equalsIgnoreCase(extras.getString("TokenType"));
        returnUrlEnabled = extras.getBoolean("TriggerReturnURL");
        this.isEmandate = "emandate01".equalsIgnoreCase(extras.getString("TransactionType"));
        // An absent extra gives an empty string here, not null.
        this.callbackUrl = extras.getString("MerchantCallBackURL", "");

    }

    /**
     * Only the eight fields below are copied from the bundle, and anything else in it is ignored.
     * A missing field becomes a null entry in the new bundle.
     */
    public final void executeQuery(Bundle bundle, PaymentCoordinator helper) {
        Context context = this.activity;
        PaymentConfig paymentConfig = PaymentConfig.getInstance(context);

        String amount = bundle.getString("Amount");
        String currencyCode = bundle.getString("CurrencyCode");
        String paymentID = bundle.getString("PaymentID");
        String serviceID = bundle.getString("ServiceID");
        String pymtMethod = bundle.getString("PymtMethod");
        String paymentGateway = bundle.getString("PaymentGateway");
        String password = bundle.getString("Password");
        String queryHash = bundle.getString("QueryHashValue");

        Bundle queryCall = new Bundle();
        queryCall.putString("TransactionType", "QUERY");
        queryCall.putString("PymtMethod", pymtMethod);
        queryCall.putString("ServiceID", serviceID);
        queryCall.putString("Amount", amount);
        queryCall.putString("CurrencyCode", currencyCode);
        queryCall.putString("PaymentID", paymentID);
        queryCall.putString("PaymentGateway", paymentGateway);
        queryCall.putString("Password", password);
        queryCall.putString("QueryHashValue", queryHash);

        QueryTask queryTask = new QueryTask(this, bundle, helper);

        AppLog.log("EGHL", "executeQuery: ");
        Bundle queryBundle = new Bundle(queryCall);
        String queryUrl = PaymentConfig.getQueryUrl(queryBundle);
        String hashKey = PaymentConfig.getHashKey(queryBundle);
        RequestQueue requestRunner = RequestQueues.getQueue(context);
        String[] hashFields = QueryParams.hashFields;
        String[] excludedFields = QueryParams.excludedFields;
        Uri.Builder builder = Uri.parse(queryUrl).buildUpon();
        StringBuilder hashInput = new StringBuilder();
        // This is the fallback: the caller-supplied hash is sent when no hash key is configured or
        // the computed hash cannot be built.
        String hashValue = queryBundle.getString("QueryHashValue");

        // With a hash key, the hash is computed from the key and the first four hash fields
        try {
            // With key "k" and the first four hashFields values "1", "2", "3" and "4", the hashed
            // input is "k1234". A null key throws here and is caught below, so the fallback hash
            // is kept.
            if (!hashKey.isEmpty()) {
                hashInput.append(hashKey);
                for (int i = 0; i < 4; i++) {
                    hashInput.append(queryBundle.getString(hashFields[i]));
                }
                String hash = ResultIntents.hash(hashInput.toString());
                // A null result throws and is caught, so hashValue keeps the supplied value.
                Objects.requireNonNull(hash);
                hashValue = hash.trim();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Fields that are not sent as query parameters
        for (int i = 0; i < 3; i++) {
            // Removes the first three excludedFields names so those entries do not appear in the
            // URL. hashValue was read before this, so it is unaffected.
            queryBundle.remove(excludedFields[i]);
        }
        // Bundle key order is not defined, so the order of parameters in the URL can vary between
        // runs.
        for (String key : queryBundle.keySet()) {
            builder.appendQueryParameter(key, queryBundle.getString(key));
        }
        builder.appendQueryParameter("HashValue", hashValue);
        builder.appendQueryParameter("sdk", context.getString(R.string.sdk_value));
        String queryUri = builder.build().toString();
        AppLog.log("EGHL", "Query: " + queryUri);

        // Both listeners wrap the same QueryTask, which also keeps the original bundle and helper
        // for a later retry.
        QueryRequest request = new QueryRequest(queryUri, new QueryResponseListener(paymentConfig, queryTask), new QueryResponseListener(queryTask));
        request.setRetryPolicy(new RetryConfig(0));
        requestRunner.add(request);
    }

}
