package app.payment.view;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.webkit.WebView;

import com.obsaria.sdk.payment.PaymentActivity;

import config.PaymentConfig;
import results.ResultIntents;

/**
 * The payment page's host: the request it is built on, the payment time-out and the merchant's
 * return URL.
 */
public final class HostInteractor {
    public final Context context;
    public final Bundle extras;
    public final String gatewayUrl;
    public boolean interceptEnabled;
    public CountDownTimer timeOutTimer;
    public boolean timeOutStarted;

    public HostInteractor(Context context, Bundle extras) {
        this.context = context;
        this.extras = extras;
        this.gatewayUrl = PaymentConfig.getGatewayUrl(extras);
    }

    /**
     * On the merchant's return URL the payment ends with the TxnStatus and TxnMessage that the URL
     * carries; a return URL without a status leaves the outcome to the status query.
     */
    public void handleUrl(WebView view, String url, Bundle extras, PaymentCoordinator coordinator) {
        PaymentActivity activity = coordinator.activity;
        if (!ResultIntents.normalizeUrl(url).contains(ResultIntents.normalizeUrl(activity.returnUrl))) {
            return;
        }
        Uri uri = Uri.parse(url);
        String status = uri.getQueryParameter("TxnStatus");
        if (!TextUtils.isEmpty(status) && TextUtils.isDigitsOnly(status)) {
            int code = Integer.parseInt(status);
            coordinator.finishPayment(code, ResultIntents.create(code, uri.getQueryParameter("TxnMessage"), ResultIntents.extractParams(uri)), false);
        } else {
            coordinator.queryStatus();
        }
    }
}
