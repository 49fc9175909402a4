package paymentview;

import app.payment.view.BasePaymentActivity;

/** Stops the activity's WebView from loading; posted to the WebView's thread. */
public final class StopLoadingRunnable implements Runnable {
    public final BasePaymentActivity activity;
    public final int kind;

    public StopLoadingRunnable(BasePaymentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.webView.stopLoading();
    }
}
