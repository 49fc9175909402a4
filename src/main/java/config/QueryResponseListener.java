package config;

import android.net.Uri;
import android.text.TextUtils;

import app.payment.view.PaymentInteractor;
import app.payment.view.QueryTimer;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.AppLog;
import results.ResultIntents;
import app.payment.view.QueryTask;

/**
 * The status query's answer, name=value pairs joined by ampersands: its TxnStatus and TxnMessage
 * end the payment, but while it says pending (2) and fewer than NumOfRequery tries were made, the
 * query is asked again. A failed query ends the payment with -1.
 */
public final class QueryResponseListener implements Response.Listener<String>, Response.ErrorListener {
    public final PaymentConfig config;
    public final QueryTask queryTask;

    public QueryResponseListener(PaymentConfig config, QueryTask queryTask) {
        this.config = config;
        this.queryTask = queryTask;
    }

    public QueryResponseListener(QueryTask queryTask) {
        this(null, queryTask);
    }

    @Override
    public void onResponse(String answer) {
        AppLog.log("EGHL", "Query answer: " + answer);
        Uri fields = Uri.parse("?" + answer);
        String status = fields.getQueryParameter("TxnStatus");
        if (TextUtils.isEmpty(status) || !TextUtils.isDigitsOnly(status)) {
            fail("no TxnStatus in " + answer);
            return;
        }
        PaymentInteractor interactor = queryTask.interactor;
        if ("2".equals(status) && interactor.retryCount < queryTask.bundle.getInt("NumOfRequery")) {
            new QueryTimer(queryTask).start();
            return;
        }
        int code = Integer.parseInt(status);
        queryTask.helper.finishPayment(code, ResultIntents.create(code, fields.getQueryParameter("TxnMessage"), answer), false);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fail(String.valueOf(error));
    }

    private void fail(String reason) {
        queryTask.helper.finishPayment(-1, ResultIntents.create(-1, "Status query failed: " + reason, ""), false);
    }
}
